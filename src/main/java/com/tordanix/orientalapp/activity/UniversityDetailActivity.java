/*
 * Shows one school's detail page: it reads a school id from the launching intent, fetches the
 * detail from the server, parses the JSON into a SchoolDetailInfo and fills the views with it.
 * initIntentData sets school_id, initChildData groups the injected views into index-aligned arrays
 * and starts the fetch, and the request callback parses the reply and then calls initDataToView.
 * schoolDetailInfo is shared state: the click handlers read it to open follow-up screens, and the
 * visa rows carry their SchoolAboutVisa as a view tag. A separate consulting button asks the
 * server to have a counselor contact the logged-in user, or sends the user to log in first.
 */
package com.tordanix.orientalapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;
import com.tordanix.orientalapp.entity.ApplicationFee;
import com.tordanix.orientalapp.entity.ApplicationList;
import com.tordanix.orientalapp.entity.CostRelatedInfo;
import com.tordanix.orientalapp.entity.Major;
import com.tordanix.orientalapp.entity.MajorFound;
import com.tordanix.orientalapp.entity.SchoolAboutVisa;
import com.tordanix.orientalapp.entity.SchoolDetailInfo;
import com.tordanix.orientalapp.entity.SchoolMajor;
import com.tordanix.orientalapp.entity.ScoreInfo;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.PhotoUtil;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.CounselorRequest;
import com.tordanix.orientalapp.util.request.service.SchoolRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_universitydetail)
public class UniversityDetailActivity extends BaseActivity {

    @ViewInject(R.id.image_avatar)
    private ImageView image_avatar;
    @ViewInject(R.id.txt_titleCn)
    private TextView txt_titleCn;
    @ViewInject(R.id.txt_titleEn)
    private TextView txt_titleEn;
    @ViewInject(R.id.txt_schoole_introl)
    private TextView txt_schoole_introl;
    @ViewInject(R.id.text_fees_name)
    private TextView text_fees_name;
    @ViewInject(R.id.text_undergraduates_fees)
    private TextView text_undergraduates_fees;
    @ViewInject(R.id.text_accommodation_fees)
    private TextView text_accommodation_fees;
    @ViewInject(R.id.text_costOfLiving_fees)
    private TextView text_costOfLiving_fees;
    @ViewInject(R.id.text_avgScholarship_fees)
    private TextView text_avgScholarship_fees;
    @ViewInject(R.id.text_internationalScholarship_fees)
    private TextView text_internationalScholarship_fees;
    @ViewInject(R.id.text_admission_rate)
    private TextView text_admission_rate;
    @ViewInject(R.id.text_school_property)
    private TextView text_school_property;
    @ViewInject(R.id.text_city)
    private TextView text_city;
    @ViewInject(R.id.text_state)
    private TextView text_state;
    @ViewInject(R.id.text_school_rank)
    private TextView text_school_rank;
    @ViewInject(R.id.image_one)
    private ImageView image_one;
    @ViewInject(R.id.image_two)
    private ImageView image_two;
    @ViewInject(R.id.image_three)
    private ImageView image_three;
    /**
     * Filled in initChildData in the order image_one, image_two, image_three, so index i matches
     * the i-th entry of schoolDetailInfo.imgs.
     */
    private ImageView[] imgs_data;

    /**
     * Stays null until a detail reply with "s" equal to 200 has been parsed; the click handlers
     * that guard on it do nothing before then.
     */
    private SchoolDetailInfo schoolDetailInfo;

    @ViewInject(R.id.linear_photos)
    private LinearLayout linear_photos;
    @ViewInject(R.id.linear_visa)
    private LinearLayout linear_visa;
    @ViewInject(R.id.image_visa_one)
    private ImageView image_visa_one;
    @ViewInject(R.id.image_visa_two)
    private ImageView image_visa_two;
    @ViewInject(R.id.image_visa_three)
    private ImageView image_visa_three;
    /**
     * Parallel to visa_text and visa_views: index i in all three arrays belongs to the same visa
     * row and to schoolDetailInfo.visa.get(i).
     */
    private ImageView[] visa_image_data;

    @ViewInject(R.id.txt_qianzheng_one)
    private TextView txt_qianzheng_one;
    @ViewInject(R.id.txt_qianzheng_two)
    private TextView txt_qianzheng_two;
    @ViewInject(R.id.txt_qianzheng_three)
    private TextView txt_qianzheng_three;
    /**
     * Holds the title view of each of the three visa rows, in row order.
     */
    private TextView[] visa_text;

    @ViewInject(R.id.relayout_visa_one)
    private RelativeLayout relayout_visa_one;
    @ViewInject(R.id.relayout_visa_two)
    private RelativeLayout relayout_visa_two;
    @ViewInject(R.id.relayout_visa_three)
    private RelativeLayout relayout_visa_three;
    /**
     * The clickable container of each visa row; initDataToView stores the row's SchoolAboutVisa as
     * its tag for visaOnClick to read.
     */
    private RelativeLayout[] visa_views;

    /**
     * -1 means no id was passed; initChildData then sends no detail request.
     */
    private int school_id = -1;

    /**
     * Intent extra key under which callers pass the int school id that initIntentData reads.
     */
    public static final String SCHOOL_ID_KEY = "school_id_key";

    /**
     * Handles the consulting button: builds the request with its callback first, then sends it
     * only for a logged-in user, passing the stored phone number and token.
     */
    @Event(R.id.text_btn_consulting)
    private void zixun(View view){
       // The callback shows the confirmation dialog when the reply's "s" field is 200 and
       // otherwise toasts the server's "msg"; a non-success status or empty body is ignored
       // without feedback.
       CounselorRequest counselorRequest = new CounselorRequest(baseContext, CounselorRequest.TAG_COUNSELOR_TO_USER,new HttpAysnResultInterface() {
           @Override
           public void dataCallBack(Object tag, int statusCode, Object originalResult) {
                if(HttpCodeManger.success_code == statusCode && originalResult != null && !TextUtils.isEmpty(originalResult.toString())){
                    try {
                        JSONObject jsonObject = new JSONObject(originalResult.toString());
                        if(200 == jsonObject.optInt("s")){
                            dialog();
                        }else{
                            Toast.makeText(baseContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, so the user sees neither dialog nor
                        // toast.
                        e.printStackTrace();
                    }
                 }
           }
       });
       // When not logged in, the request built above is never sent; the user goes to LoginActivity
       // and must press the button again after logging in.
       if(DBService.isLogin()){
           counselorRequest.sendToUser(DBService.getUserInfo().getPhoneNumber(),DBService.getToken());
       }else{
           Intent intent = new Intent(baseContext,LoginActivity.class);
           startActivity(intent);
       }
    }
    /**
     * Confirms that the consulting request went through; the single button only dismisses the
     * dialog.
     */
    private void dialog() {
        Dialog dialog = new AlertDialog.Builder(baseContext)
                .setTitle("提示")
                .setMessage("专业留学顾问将会与24小时内给您致电，请保持电话畅通!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Opens the visa detail for the tapped row. The tag is set only by initDataToView, so before
     * the detail loads the tag is null and the tap is ignored.
     */
    @Event({R.id.relayout_visa_one,R.id.relayout_visa_two,R.id.relayout_visa_three})
    private void visaOnClick(View view){
        SchoolAboutVisa visa = (SchoolAboutVisa) view.getTag();
        if(visa != null){
            VisaListAdtaBean orderBean = new VisaListAdtaBean();
            // VisaDetailActivity receives just the visa id, wrapped as pdid in a VisaListAdtaBean
            // under the "data" extra.
            orderBean.pdid = visa.id;
            Intent intent = new Intent(baseContext,VisaDetailActivity.class);
            intent.putExtra("data",orderBean);
            startActivity(intent);
        }
    }

    /**
     * Builds the view arrays before any fetch, because initDataToView indexes them when the reply
     * arrives; the fetch goes out only when school_id has already been set from the intent.
     */
    @Override
    protected void initChildData() {
        imgs_data = new ImageView[] {image_one,image_two,image_three};
        visa_image_data = new ImageView[] {image_visa_one,image_visa_two,image_visa_three};
        visa_text = new TextView[] {txt_qianzheng_one,txt_qianzheng_two,txt_qianzheng_three};
        visa_views = new RelativeLayout[] {relayout_visa_one,relayout_visa_two,relayout_visa_three};
        if(school_id != -1){
            getSchooleDetail();
        }
    }

    /**
     * A missing extra leaves school_id at -1, so no detail request is made and the page stays
     * empty.
     */
    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            school_id = intent.getIntExtra(SCHOOL_ID_KEY,-1);
        }
    }

    /**
     * Back button; closes this screen.
     */
    @Event(R.id.btn_back)
    private void close(View view){
        finish();
    }

    /**
     * Fetches and parses the school detail. The loading dialog shown here is closed at the end of
     * the callback on every path, including failure status and JSON errors, because that call sits
     * after the try block.
     */
    private void getSchooleDetail() {
        showLoadingDialog();
        SchoolRequest schoolRequest = new SchoolRequest(baseContext, SchoolRequest.TAG_SCHOOL_DETAIL,new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object originalResult) {

                // Parsing happens only for a success status with a non-empty body; otherwise the
                // callback just closes the loading dialog.
                if(HttpCodeManger.success_code == statusCode && originalResult != null && !TextUtils.isEmpty(originalResult.toString())){
                    String result_str = originalResult.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(result_str);
                        // Any other "s" value shows the server's message and leaves
                        // schoolDetailInfo as it was.
                        if(200 == jsonObject.optInt("s")){
                            // Any JSONException from here on abandons the rest of the parse, so
                            // initDataToView is not called and the views keep their layout
                            // defaults.
                            JSONObject data = jsonObject.getJSONObject("data");
                            schoolDetailInfo = new SchoolDetailInfo();
                            schoolDetailInfo.id = data.optInt("id");
                            schoolDetailInfo.school_rank = data.optString("school_rank");
                            schoolDetailInfo.admission_rate = data.optString("admission_rate");
                            schoolDetailInfo.titleCn = data.optString("titleCn");
                            schoolDetailInfo.titleEn = data.optString("titleEn");
                            schoolDetailInfo.avatar = data.optString("avatar");
                            schoolDetailInfo.property =  data.optString("property");
                            schoolDetailInfo.city =  data.optString("city");
                            schoolDetailInfo.state =  data.optString("state");
                            schoolDetailInfo.summary =  data.optString("summary");
                            schoolDetailInfo.campuslife =  data.optString("campuslife");
                            schoolDetailInfo.environment =  data.optString("environment");
                           // Each nested block is read only when the key exists and its string
                           // form is non-empty; otherwise the matching field of schoolDetailInfo
                           // is not assigned.
                           if(data.has("costRelatedInfo") && !TextUtils.isEmpty(data.optString("costRelatedInfo"))){
                               JSONObject js_costRelated = data.getJSONObject("costRelatedInfo");
                               schoolDetailInfo.costRelatedInfo = new CostRelatedInfo();
                               schoolDetailInfo.costRelatedInfo.costRelated = js_costRelated.optString("costRelated");
                               schoolDetailInfo.costRelatedInfo.undergraduates = js_costRelated.optString("undergraduates");
                               schoolDetailInfo.costRelatedInfo.graduate = js_costRelated.optString("graduate");
                               schoolDetailInfo.costRelatedInfo.accommodation = js_costRelated.optString("accommodation");
                               schoolDetailInfo.costRelatedInfo.costOfLiving = js_costRelated.optString("costOfLiving");
                               schoolDetailInfo.costRelatedInfo.avgScholarship = js_costRelated.optString("avgScholarship");
                               schoolDetailInfo.costRelatedInfo.internationalScholarship = js_costRelated.optString("internationalScholarship");
                               schoolDetailInfo.costRelatedInfo.schoolWork = js_costRelated.optString("schoolWork");
                           }
                            // Scores are kept as strings, exactly as the server sends them.
                            if(data.has("scoreInfo") && !TextUtils.isEmpty(data.optString("scoreInfo"))){
                                JSONObject js_scoreInfo = data.getJSONObject("scoreInfo");
                                schoolDetailInfo.scoreInfo = new ScoreInfo();
                                schoolDetailInfo.scoreInfo.admissionRate = js_scoreInfo.optString("admissionRate");
                                schoolDetailInfo.scoreInfo.toefl = js_scoreInfo.optString("toefl");
                                schoolDetailInfo.scoreInfo.ielts = js_scoreInfo.optString("ielts");
                                schoolDetailInfo.scoreInfo.gpa = js_scoreInfo.optString("gpa");
                                schoolDetailInfo.scoreInfo.gre = js_scoreInfo.optString("gre");
                                schoolDetailInfo.scoreInfo.gmat = js_scoreInfo.optString("gmat");
                                schoolDetailInfo.scoreInfo.satTotal = js_scoreInfo.optString("satTotal");
                                schoolDetailInfo.scoreInfo.satRead = js_scoreInfo.optString("satRead");
                                schoolDetailInfo.scoreInfo.satMath = js_scoreInfo.optString("satMath");
                                schoolDetailInfo.scoreInfo.satWrite = js_scoreInfo.optString("satWrite");
                                schoolDetailInfo.scoreInfo.actTotal = js_scoreInfo.optString("actTotal");
                                schoolDetailInfo.scoreInfo.actEnglish = js_scoreInfo.optString("actEnglish");
                                schoolDetailInfo.scoreInfo.actMath = js_scoreInfo.optString("actMath");
                            }
                            // Fee details are parsed here but not shown by initDataToView; they
                            // travel with schoolDetailInfo to the screen opened from
                            // linear_feiyong.
                            if(data.has("applicationFee") && !TextUtils.isEmpty(data.optString("applicationFee"))){
                                JSONObject js_applicationFee = data.getJSONObject("applicationFee");
                                schoolDetailInfo.applicationFee = new ApplicationFee();
                                schoolDetailInfo.applicationFee.applicationFee = js_applicationFee.optString("applicationFee");
                                schoolDetailInfo.applicationFee.earlyDecision = js_applicationFee.optString("earlyDecision");
                                schoolDetailInfo.applicationFee.admissionNotice = js_applicationFee.optString("admissionNotice");
                            }
                            // Same pattern as the blocks above: the key must exist and be
                            // non-empty before the object is read.
                            if(data.has("applicationList") && !TextUtils.isEmpty(data.optString("applicationList"))){

                                JSONObject js_applicationList = data.getJSONObject("applicationList");
                                schoolDetailInfo.applicationList = new ApplicationList();
                                schoolDetailInfo.applicationList.application = js_applicationList.optString("application");
                                schoolDetailInfo.applicationList.ps = js_applicationList.optString("ps");
                                schoolDetailInfo.applicationList.cv = js_applicationList.optString("cv");
                                schoolDetailInfo.applicationList.recommendation = js_applicationList.optString("recommendation");
                                schoolDetailInfo.applicationList.Essay = js_applicationList.optString("Essay");
                                schoolDetailInfo.applicationList.scoreList = js_applicationList.optString("scoreList");
                            }

                            // Stripping "[]" treats an empty array as absent, so for "major": []
                            // no SchoolMajor is created; anything else must be an object with
                            // optional "undergraduate" and "graduate" arrays.
                            if(data.has("major") && !TextUtils.isEmpty(data.optString("major")) && data.optString("major").replace("[]","").trim().length() != 0){
                                schoolDetailInfo.major = new SchoolMajor();
                                // SchoolMajor is created before parseMajor runs, because
                                // parseMajor appends to its lists.
                                JSONObject js_major = data.getJSONObject("major");
                                if(js_major.has("undergraduate")){
                                    JSONArray js_undergraduate = js_major.getJSONArray("undergraduate");
                                    if(js_undergraduate.length() > 0){

                                        parseMajor(js_undergraduate,true);
                                    }
                                }
                                if(js_major.has("graduate")){
                                    JSONArray js_graduate = js_major.getJSONArray("graduate");
                                    if(js_graduate.length() > 0){
                                        parseMajor(js_graduate,false);
                                    }
                                }
                            }
                            // imgs is assigned only when the array has at least one entry, which
                            // initDataToView uses to decide whether to show the photo strip.
                            if(data.has("imgs") && !TextUtils.isEmpty(data.optString("imgs"))){
                                JSONArray  array_imgs = data.getJSONArray("imgs");
                                if(array_imgs != null && array_imgs.length() > 0){
                                    schoolDetailInfo.imgs = new ArrayList<String>();
                                    for (int i = 0; i < array_imgs.length(); i++) {
                                        schoolDetailInfo.imgs.add(array_imgs.getString(i));
                                    }
                                }
                            }
                            // As with major, an empty array "[]" leaves visa unassigned, so
                            // initDataToView hides the visa section.
                            if(data.has("visa") && !TextUtils.isEmpty(data.optString("visa"))
                                    && data.optString("visa").replace("[]","").trim().length() != 0 ){
                                schoolDetailInfo.visa = new ArrayList<SchoolAboutVisa>();
                                JSONArray  json_visa = data.getJSONArray("visa");

                                // Each array element becomes one SchoolAboutVisa; the list keeps
                                // the server's order, and initDataToView shows the first three.
                                for (int i = 0; i < json_visa.length(); i++) {
                                    JSONObject  jsonVisa = json_visa.getJSONObject(i);
                                    SchoolAboutVisa schoolAboutVisa = new SchoolAboutVisa();
                                    schoolAboutVisa.id = jsonVisa.optInt("id");
                                    schoolAboutVisa.title = jsonVisa.optString("title");
                                    schoolAboutVisa.sub_id = jsonVisa.optString("sub_id");
                                    schoolAboutVisa.team_price = jsonVisa.optString("team_price");
                                    schoolAboutVisa.market_price = jsonVisa.optString("market_price");
                                    schoolAboutVisa.feature = jsonVisa.optString("feature");
                                    schoolAboutVisa.yuyue = jsonVisa.optString("yuyue");
                                    schoolAboutVisa.visa_img = jsonVisa.optString("visa_img");
                                    schoolAboutVisa.country_id = jsonVisa.optString("country_id");

                                    schoolDetailInfo.visa.add(schoolAboutVisa);

                                }
                            }
                            // Read only when present; it is not shown on this screen.
                            if(data.has("prominentProfessional")){
                                schoolDetailInfo.prominentProfessional = data.getString("prominentProfessional");
                            }

                            // Runs only after a full, error-free parse.
                            initDataToView();
                        }else{
                            Toast.makeText(baseContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the loading dialog shown by getSchooleDetail on every outcome.
                closeLoadingDialog();
            }
        });
        // Sends the request; the result arrives later through the callback above.
        schoolRequest.getSchoolDetailInfo(school_id);
    }

    /**
     * Opens the full-screen browser on all loaded photo URLs, starting at the tapped thumbnail. It
     * reads schoolDetailInfo.imgs directly, relying on the thumbnails sitting in linear_photos,
     * which is shown only when imgs is non-empty.
     */
    @Event({R.id.image_one,R.id.image_two,R.id.image_three})
    private void watchBitPicture(View view){
        // Copies the list into the String[] that PhotoBrowseActivity takes, keeping the order.
        String[] images = new String[schoolDetailInfo.imgs.size()];
        for (int i = 0; i < schoolDetailInfo.imgs.size(); i++) {
            images[i] = schoolDetailInfo.imgs.get(i);
        }
        int index = 0;
        // Maps the tapped view to its position in imgs_data, for example image_two gives index 1.
        switch (view.getId()){
            case R.id.image_one:
                index = 0;
                break;
            case R.id.image_two:
                index = 1;
                break;
            case R.id.image_three:
                index = 2;
                break;
            default:
                break;
        }
        PhotoBrowseActivity.startToPicBrowseActivity(this,images,index);
    }

    /**
     * Turns one level of the major JSON into MajorFound entries and appends them to
     * schoolDetailInfo.major's undergraduate or graduate list. For
     * {"id":3,"major":"A","level":1,"pid":0,"7":{"id":7,"level":2,"pid":3,"major":"B"}} the four
     * named keys fill the MajorFound, and key "7" adds one Major to its majors list.
     */
    private void parseMajor(JSONArray jsonArray, boolean isUndergraduate) {
           try {
               // Each array element produces exactly one MajorFound; a JSONException stops the
               // loop, but entries already added stay in the list.
               for (int i = 0; i < jsonArray.length(); i++) {
                   JSONObject json = jsonArray.getJSONObject(i);
                   // Keys are handled one at a time, so their order in the object does not matter.
                   Iterator<String > iterator_keys = json.keys();
                   MajorFound majorFound = new MajorFound();
                   while (iterator_keys.hasNext()){
                       String key = iterator_keys.next();
                       // id, level and pid use optInt, so a missing or non-numeric value becomes
                       // 0.
                       if(key.equals("id")){
                            majorFound.id = json.optInt(key);
                       }else if(key.equals("major")){
                           majorFound.major = json.optString(key);
                       }else if(key.equals("level")){
                           majorFound.level = json.optInt(key);
                       }else if(key.equals("pid")){
                           majorFound.pid = json.optInt(key);
                       }else {
                           // any other key holds a sub-major object
                           JSONObject json_major = json.getJSONObject(key);
                           // Only the four fields id, level, pid and major of the child object are
                           // kept; if the value is not an object, getJSONObject throws and parsing
                           // of the remaining majors stops.
                           Major  major = new Major();
                           major.id = json_major.optInt("id");
                           major.level = json_major.optInt("level");
                           major.pid = json_major.optInt("pid");
                           major.major = json_major.optString("major");
                           majorFound.majors.add(major);
                       }
                   }
                   // Chooses the list from the caller's flag: true for the "undergraduate" array,
                   // false for "graduate".
                   if(isUndergraduate){
                       schoolDetailInfo.major.undergraduate.add(majorFound);
                   }else{
                       schoolDetailInfo.major.graduate.add(majorFound);
                   }
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
    }

    /**
     * Copies the parsed detail into the views; it does nothing while schoolDetailInfo is null, and
     * it is where the visa rows get the tags the click handler needs.
     */
    private void initDataToView() {
        if(schoolDetailInfo != null){
             txt_titleEn.setText(schoolDetailInfo.titleEn);
             txt_titleCn.setText(schoolDetailInfo.titleCn);
            if(!TextUtils.isEmpty(schoolDetailInfo.avatar))
               PhotoUtil.setUrlForImageView(image_avatar,schoolDetailInfo.avatar);
             // The rate is shown as sent with a percent sign added, so "35" becomes "35%", and an
             // empty value shows just "%".
             text_admission_rate.setText(schoolDetailInfo.admission_rate+"%");
             text_school_property.setText(schoolDetailInfo.property);
             text_city.setText(schoolDetailInfo.city);
             text_state.setText(schoolDetailInfo.state);
             text_school_rank.setText(schoolDetailInfo.school_rank);
             // Without a costRelatedInfo block the fee views keep their layout text.
             if(schoolDetailInfo.costRelatedInfo != null){
                 text_fees_name.setText("费用相关"+schoolDetailInfo.costRelatedInfo.costRelated);
                 text_undergraduates_fees.setText("国际本科生学费："+schoolDetailInfo.costRelatedInfo.undergraduates);
                 text_accommodation_fees.setText("住宿费："+schoolDetailInfo.costRelatedInfo.accommodation);
                 text_costOfLiving_fees.setText("生活成本："+schoolDetailInfo.costRelatedInfo.costOfLiving);
                 text_avgScholarship_fees.setText("平均奖学金："+schoolDetailInfo.costRelatedInfo.avgScholarship);
                 text_internationalScholarship_fees.setText("国际生奖学金："+schoolDetailInfo.costRelatedInfo.internationalScholarship);
             }
            // The photo strip is visible only when there is at least one image URL; otherwise it
            // is hidden with GONE and takes no space.
            if(schoolDetailInfo.imgs != null && schoolDetailInfo.imgs.size() > 0){
                linear_photos.setVisibility(View.VISIBLE);
                // Fills at most three thumbnails, one per slot in imgs_data: with five URLs only
                // the first three show, and with two URLs the third slot is left as laid out.
                for (int i = 0; i < imgs_data.length; i++) {
                    if(i < schoolDetailInfo.imgs.size()){
                       String imageUrl=  schoolDetailInfo.imgs.get(i);
                    if(!TextUtils.isEmpty(imageUrl))
                        PhotoUtil.setUrlForImageView(imgs_data[i],imageUrl);
                    }
                }

            }else{
                linear_photos.setVisibility(View.GONE);
            }

            // The visa section is shown only when at least one visa was parsed.
            if(schoolDetailInfo.visa != null && schoolDetailInfo.visa.size() > 0){

                Log.e("test","visa size is "+schoolDetailInfo.visa.size());
                // The bound is the smaller of three and the visa count, so with one visa only row
                // 0 is touched and rows 1 and 2 keep their layout visibility.
                for (int i = 0; i < visa_image_data.length && i < schoolDetailInfo.visa.size(); i++) {
                    SchoolAboutVisa visa = schoolDetailInfo.visa.get(i);
                    // A row is shown if it has an image or a title; with neither it is hidden with
                    // GONE.
                    boolean isShow = false;
                    if(!TextUtils.isEmpty(visa.visa_img)){
                        PhotoUtil.setUrlForImageView(visa_image_data[i],visa.visa_img);
                        isShow = true;
                    }else{
                        // INVISIBLE rather than GONE keeps the image's space, so the title keeps
                        // its position in the row.
                        visa_image_data[i].setVisibility(View.INVISIBLE);
                    }
                    if(!TextUtils.isEmpty(visa.title)){
                        visa_text[i].setText(visa.title);
                        isShow = true;
                    }
                    if(isShow){
                        visa_views[i].setVisibility(View.VISIBLE);
                    }else{
                        visa_views[i].setVisibility(View.GONE);
                    }
                    // The tag is set even when the row is hidden, so visaOnClick can always find
                    // the visa of any row that gets a click.
                    visa_views[i].setTag(visa);
                }

                // Shown after the rows are set up, so they are already filled when the section
                // appears.
                linear_visa.setVisibility(View.VISIBLE);

            }else{
                linear_visa.setVisibility(View.GONE);
            }
            // The summary is rendered as HTML, so markup in it shows as formatted text.
            txt_schoole_introl.setText(Html.fromHtml(schoolDetailInfo.summary));
        }
    }

    /**
     * Handles the fee area, the "watch all" link and the majors row, each opening another screen
     * with parts of schoolDetailInfo.
     */
    @Event(value = {R.id.linear_feiyong,R.id.text_watch_all,R.id.relayout_professional},type = View.OnClickListener.class)
    private void onClickEvent(View view){
        switch (view.getId()){
            // This case does not check that the detail has loaded, so before then the "data" extra
            // is null.
            case R.id.linear_feiyong:
               Intent intent = new Intent(baseContext,UniversityRequestActivity.class);
                // Passes the whole detail object; the fee and requirement fields parsed above are
                // read from it.
                intent.putExtra("data",schoolDetailInfo);
                startActivity(intent);
                break;
            case R.id.text_watch_all:
                // Opens the full introduction only when a summary exists, passing summary,
                // environment and campus life under three separate extra keys.
                if(schoolDetailInfo != null && !TextUtils.isEmpty(schoolDetailInfo.summary)){
                    Intent intentJumpIntrol = new Intent(baseContext,UniversityIntrolDetailActivity.class);
                    intentJumpIntrol.putExtra("introl_key",schoolDetailInfo.summary);
                    intentJumpIntrol.putExtra("introl_environment_key",schoolDetailInfo.environment);
                    intentJumpIntrol.putExtra("introl_campuslife_key",schoolDetailInfo.campuslife);
                    startActivity(intentJumpIntrol);
                }
                break;
                // Passes only the major structure, which is null when the reply had no usable
                // "major" block.
                case R.id.relayout_professional:
                    // Opens only once the detail has loaded, as the introduction does.
                    if(schoolDetailInfo != null){
                        Intent intentProfessional = new Intent(baseContext,ProfessionalChooseActivity.class);
                        intentProfessional.putExtra("major",schoolDetailInfo.major);
                        startActivity(intentProfessional);
                    }
                    break;
        }
    }
}
