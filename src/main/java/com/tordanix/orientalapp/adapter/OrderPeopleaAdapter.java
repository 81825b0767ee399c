/*
 * Builds one row per OrderPeople in an array and labels it as an adult (成人) or a child (儿童)
 * according to isPersonal. A new row view is inflated on every getView call.
 */
package com.tordanix.orientalapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.OrderPeople;

public class OrderPeopleaAdapter  extends BaseAdapter {

    private OrderPeople[] peoples;
    private Context context;

    public OrderPeopleaAdapter(Context context,OrderPeople[] data){
        this.context=context;
        this.peoples=data;
    }
    @Override
    public int getCount() {
        // A null array and an empty array both give zero rows, so getView never reads from a null
        // array.
        return (peoples==null || peoples.length==0)?0:peoples.length;
    }

    @Override
    public Object getItem(int i) {
        return peoples[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View  itemView= LayoutInflater.from(context).inflate(R.layout.item_order_people,null);
        TextView txt_key=(TextView) itemView.findViewById(R.id.txt_key);
        // isPersonal true shows the adult label "成人", and false shows the child label "儿童".
        if(peoples[i].isPersonal){
            txt_key.setText("成人");
        }else {
            txt_key.setText("儿童");
        }
        return itemView;
    }
    /**
     * Field slots for a row's label and two input fields.
     */
    class ViewHolder{
        public TextView txt_key;
        public EditText txt_value;
        public EditText edit_code;
    }
}
