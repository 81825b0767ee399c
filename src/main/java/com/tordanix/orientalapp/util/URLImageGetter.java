/*
 * Supplies images for HTML text shown in a TextView by returning an empty placeholder drawable at
 * once and filling it from the network later. getDrawable creates a URLDrawable and starts an
 * AsyncTask that downloads the source URL off the main thread. When the task finishes, it passes
 * the fetched drawable to that same placeholder through setDrawableBound. It then re-sets the
 * TextView's text so the view is redrawn with the image. The placeholder and the TextView are the
 * only state the getter and its inner task share.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class URLImageGetter implements Html.ImageGetter
{

    Context context;
    TextView textView;

    public URLImageGetter(Context contxt, TextView textView)
    {
        context = contxt;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source)
    {
        URLDrawable urlDrawable = new URLDrawable();

        ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);
        // Each image source starts its own task, and the method returns before the download ends.
        getterTask.execute(source);

        return urlDrawable;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>
    {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d)
        {
            this.urlDrawable = d;
        }

        @Override
        protected void onPostExecute(Drawable result)
        {
            // A failed fetch returns null, which leaves the placeholder as it was and skips the
            // redraw.
            if (result != null)
            {
                urlDrawable.setDrawableBound(result);
                // Setting the same text again makes the TextView lay out and draw its spans again,
                // so the filled placeholder shows up.
                textView.setText(textView.getText());
            }
        }

        @Override
        protected Drawable doInBackground(String... params)
        {
            String source = params[0];
            return fetchDrawable(source);
        }

        public Drawable fetchDrawable(String urlString)
        {
            Drawable drawable = null;
            try
            {
                URL url = new URL(urlString);
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream stream = url.openStream())
                {
                    drawable = Drawable.createFromResourceStream(context.getResources(),
                            null, stream, null);
                }
            }
            catch (Exception e)
            {
                // Any failure, such as a malformed URL or an IO error, is only logged, so the
                // method falls through and returns null.
                e.printStackTrace();
            }
            if (drawable != null)
            {
                // A new Drawable has empty bounds and would draw nothing, so its intrinsic size is
                // used. For example, a 120x80 image gets bounds (0,0,120,80).
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    }
}
