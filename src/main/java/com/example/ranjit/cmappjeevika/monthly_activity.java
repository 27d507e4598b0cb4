/*
 * Builds the monthly activity report form for one self-help group and saves it to the server as
 * one database row. Setup runs in this order: the view is created, the month list is filled, and a
 * background task loads the group list for the logged-in block and village. Once that list is
 * loaded, picking a group starts a second background task. It looks up the group's id, formation
 * date and member count, and that count seeds field 4a. As the user types, text watchers recompute
 * derived labels from pairs of inputs. Save requires a looked-up group id and a chosen month, then
 * sends one insert statement built from every field and shows the server's reply.
 */
package com.example.ranjit.cmappjeevika;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class monthly_activity extends Fragment {
    Spinner cmb_shg,cmb_month_nm;
    TextView lbl_vill_nm,lbl_formation_date,lbl_tot_members,lbl_field17,lbl_field18,lbl_field19;
    TextView lbl_field2,lbl_field_4a,lbl_field_4c,lbl_field_5d,lbl_field_5e,lbl_field_5f,lbl_field_7c;
    EditText txt_field10,txt_field11,txt_field12,txt_field13,txt_field14,txt_field15,txt_field16;
    EditText txt_field_14a,txt_field_14b,txt_field_14c,txt_field_14d;
    EditText txt_field17,txt_field18,txt_field19;
    EditText txt_field_1a,txt_field_1b,txt_field_4b,txt_field_5a,txt_field_5b,txt_field_5c;
    EditText txt_field_6a,txt_field_6b,txt_field_7a,txt_field_7b;
    EditText txt_field8,txt_field_8a,txt_field_8b,txt_field_8c,txt_field_8d,txt_field_8e,txt_field9;
    LinearLayout linear_layout1,linear_layout2;
    RadioButton rdo_yes,rdo_no;
    CheckBox chk_field_3a,chk_field_3b,chk_field_3c,chk_field_3d,chk_field_3e;
    Button btn_save,btn_close;
    /**
     * Mirrors the yes/no radio choice and starts as true. The yes branch of the save task writes
     * it as the text true or false into field_3.
     */
    boolean book_updates=true;
    Animation ani;
    /**
     * shg_id is null until the first lookup, is set by myclass_find_shg_id, and is reset to an
     * empty string when the placeholder is chosen or the lookup fails; the save button refuses
     * both null and empty.
     */
    String shg_id,shg_nm,formation_date;
    /**
     * Index 0 is the placeholder and the months follow in calendar order, because the saved
     * prativedan_month is the selected position itself; for example, March is position 3.
     */
    String month_nm[]={"--SELECT (चुने)--","January(जनवरी)","February(फरवरी)","March(मार्च)","April(अप्रील)",
            "May(मई)","June(जून)","July(जुलाई)", "August(अगस्त)","September(सितम्बर)","October(अक्टूबर)",
            "November(नवम्बर)","December(दिसम्बर)"};
    /**
     * The date labels' click handlers call show() on these dialogs. That works because the
     * handlers run only on a tap, and onCreateView has assigned all three dialogs by the time it
     * returns.
     */
    DatePickerDialog dtp_fld17,dtp_fld18,dtp_fld19;
    /**
     * Dates picked in a dialog are written as MM-dd-yyyy. The initial label text is built
     * separately, from Utility parts joined with slashes.
     */
    private SimpleDateFormat dateFormatter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v=inflater.inflate(R.layout.monthly_activity,container,false);

        linear_layout1=v.findViewById(R.id.monthly_activity_page);
        // The whole page zooms in when the view is created; the close button plays the matching
        // zoom_out on the same layout.
        ani= AnimationUtils.loadAnimation(getActivity(),R.anim.zoom_in);
        linear_layout1.startAnimation(ani);

        linear_layout2=v.findViewById(R.id.linear_layout_monthly_activity);

        cmb_shg=v.findViewById(R.id.cmb_monthly_activity_shg);
        cmb_month_nm=v.findViewById(R.id.cmb_monthly_activity_month_name);

        lbl_vill_nm=v.findViewById(R.id.lbl_monthly_activity_village);
        lbl_formation_date=v.findViewById(R.id.lbl_monthly_activity_formation_date);
        lbl_tot_members=v.findViewById(R.id.lbl_monthly_activity_total_members);

        lbl_field2=v.findViewById(R.id.lbl_monthly_field2);
        lbl_field_4a=v.findViewById(R.id.lbl_monthly_field4a);
        lbl_field_4c=v.findViewById(R.id.lbl_monthly_field4c);

        lbl_field_5d=v.findViewById(R.id.lbl_monthly_field5d);
        lbl_field_5e=v.findViewById(R.id.lbl_monthly_field5e);
        lbl_field_5f=v.findViewById(R.id.lbl_monthly_field5f);

        lbl_field_7c=v.findViewById(R.id.lbl_monthly_field7c);

        lbl_field17=v.findViewById(R.id.lbl_monthly_field17);
        lbl_field18=v.findViewById(R.id.lbl_monthly_field18);
        lbl_field19=v.findViewById(R.id.lbl_monthly_field19);


        txt_field_1a=v.findViewById(R.id.txt_monthly_field1a);
        txt_field_1b=v.findViewById(R.id.txt_monthly_field1b);

        txt_field_4b=v.findViewById(R.id.txt_monthly_field4b);

        txt_field_5a=v.findViewById(R.id.txt_monthly_field5a);
        txt_field_5b=v.findViewById(R.id.txt_monthly_field5b);
        txt_field_5c=v.findViewById(R.id.txt_monthly_field5c);

        txt_field_6a=v.findViewById(R.id.txt_monthly_field6a);
        txt_field_6b=v.findViewById(R.id.txt_monthly_field6b);

        txt_field_7a=v.findViewById(R.id.txt_monthly_field7a);
        txt_field_7b=v.findViewById(R.id.txt_monthly_field7b);

        txt_field8=v.findViewById(R.id.txt_monthly_field8);
        txt_field_8a=v.findViewById(R.id.txt_monthly_field8a);
        txt_field_8b=v.findViewById(R.id.txt_monthly_field8b);
        txt_field_8c=v.findViewById(R.id.txt_monthly_field8c);
        txt_field_8d=v.findViewById(R.id.txt_monthly_field8d);
        txt_field_8e=v.findViewById(R.id.txt_monthly_field8e);

        txt_field9=v.findViewById(R.id.txt_monthly_field9);

        txt_field10=v.findViewById(R.id.txt_monthly_field10);
        txt_field11=v.findViewById(R.id.txt_monthly_field11);
        txt_field12=v.findViewById(R.id.txt_monthly_field12);
        txt_field13=v.findViewById(R.id.txt_monthly_field13);

        txt_field14=v.findViewById(R.id.txt_monthly_field14);
        txt_field_14a=v.findViewById(R.id.txt_monthly_field14a);
        txt_field_14b=v.findViewById(R.id.txt_monthly_field14b);
        txt_field_14c=v.findViewById(R.id.txt_monthly_field14c);
        txt_field_14d=v.findViewById(R.id.txt_monthly_field14d);

        txt_field15=v.findViewById(R.id.txt_monthly_field15);
        txt_field16=v.findViewById(R.id.txt_monthly_field16);

        txt_field17=v.findViewById(R.id.txt_monthly_field17);
        txt_field18=v.findViewById(R.id.txt_monthly_field18);
        txt_field19=v.findViewById(R.id.txt_monthly_field19);

        rdo_yes=v.findViewById(R.id.rdo_monthly_activity_yes);
        rdo_no=v.findViewById(R.id.rdo_monthly_activity_no);

        chk_field_3a=v.findViewById(R.id.chk_monthly_field3a);
        chk_field_3b=v.findViewById(R.id.chk_monthly_field3b);
        chk_field_3c=v.findViewById(R.id.chk_monthly_field3c);
        chk_field_3d=v.findViewById(R.id.chk_monthly_field3d);
        chk_field_3e=v.findViewById(R.id.chk_monthly_field3e);

        btn_save=v.findViewById(R.id.btn_monthly_activity_save);
        btn_close=v.findViewById(R.id.btn_monthly_activity_close);

        // The spinner shows the month_nm array directly, so the selected position lines up with
        // month_nm indexes.
        ArrayAdapter da1=new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,month_nm);
        da1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_month_nm.setAdapter(da1);

        lbl_vill_nm.setText(login_info.village_name);
        // All three date labels start at today's date. Their text goes into field_17a, field_18a
        // and field_19a even if the user never opens a picker.
        lbl_field17.setText(Utility.get_current_month()+"/"+Utility.get_current_day()+"/"+Utility.get_current_year());
        lbl_field18.setText(lbl_field17.getText());
        lbl_field19.setText(lbl_field17.getText());

        // The group list loads off the UI thread. The group spinner's selection listener is
        // attached only after this task finishes, so no lookup can start earlier.
        myclass_add_shg_in_combo m1=new myclass_add_shg_in_combo();
        m1.execute();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two checks cover the two ways save could run without a full key: no group
                // looked up yet (id null or empty), or the month spinner still on the placeholder
                // position 0.
                if(shg_id==null || shg_id.length()==0)
                    Utility.msgdlg(getActivity(),"JEEVIKA","Please Select Any SHG.");
                else if(cmb_month_nm.getSelectedItemPosition()==0)
                    Utility.msgdlg(getActivity(),"JEEVIKA","Please Select Any Month Name.");
                else {
                    myclass_save_record m1=new myclass_save_record();
                    m1.execute();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom_out animation starts and the fragment is replaced right away, in the
                // same click; nothing waits for the animation to end.
                ani= AnimationUtils.loadAnimation(getActivity(),R.anim.zoom_out);
                linear_layout1.startAnimation(ani);

                // The transaction is not added to the back stack, so Back does not return to this
                // form after home_page replaces it.
                android.app.FragmentManager fm=getFragmentManager();
                android.app.FragmentTransaction ft1=fm.beginTransaction();
                home_page p1=new home_page();
                ft1.replace(R.id.main_container,p1);
                ft1.commit();
            }
        });

        // This reacts only when the button becomes checked. The matching uncheck callback fires on
        // the other radio button and is ignored, so each toggle sets the state exactly once.
        rdo_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    book_updates=true;
                    linear_layout2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp=linear_layout2.getLayoutParams();
                    // LayoutParams height is in pixels, so the expanded section is a fixed 500 px
                    // tall whatever the screen density.
                    lp.height=500;
                    linear_layout2.setLayoutParams(lp);
                }
            }
        });

        rdo_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    book_updates=false;
                    // INVISIBLE alone would still reserve the section's space; setting the height
                    // to 0 as well collapses it.
                    linear_layout2.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams lp=linear_layout2.getLayoutParams();
                    lp.height=0;
                    linear_layout2.setLayoutParams(lp);
                }
            }
        });

        lbl_field17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtp_fld17.show();
            }
        });
        lbl_field18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtp_fld18.show();
            }
        });
        lbl_field19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtp_fld19.show();
            }
        });
        // The calendar is read once, so each dialog first opens on the date this view was created.
        final Calendar cal=Calendar.getInstance();
        dateFormatter=new SimpleDateFormat("MM-dd-yyyy",Locale.UK);

        dtp_fld17=new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance keeps the current time of day while set() replaces only the date;
                // the date-only formatter drops the time.
                Calendar newDate=Calendar.getInstance();
                newDate.set(year,monthOfYear,dayOfMonth);
                lbl_field17.setText(dateFormatter.format(newDate.getTime()));
            }
        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));

        dtp_fld18=new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate=Calendar.getInstance();
                newDate.set(year,monthOfYear,dayOfMonth);
                lbl_field18.setText(dateFormatter.format(newDate.getTime()));
            }
        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));

        dtp_fld19=new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate=Calendar.getInstance();
                newDate.set(year,monthOfYear,dayOfMonth);
                lbl_field19.setText(dateFormatter.format(newDate.getTime()));
            }
        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));

        // Field 2 is 1b as a percentage of 1a, to two decimals; for example, 1a=20 and 1b=15 give
        // 75.00. Both the 1a and 1b watchers hold the same code, so editing either one recomputes
        // it. An empty or non-numeric field, or 1a equal to 0, shows 0.0.
        txt_field_1a.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    // In onTextChanged, getText already holds the new content, so the value just
                    // typed is included.
                    int a=Integer.parseInt(txt_field_1a.getText().toString());
                    int b=Integer.parseInt(txt_field_1b.getText().toString());
                    // b*100.0/a is a floating-point division, which yields Infinity or NaN instead
                    // of throwing. This explicit throw sends the zero case to the catch, which
                    // writes 0.0.
                    if(a==0) throw new ArithmeticException("/ by zero");
                    double per=(b*100.0)/a;
                    String msg1=String.format("%.2f",per);
                    lbl_field2.setText(msg1);
                }catch(Exception e){
                    lbl_field2.setText("0.0");
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txt_field_1b.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    int a=Integer.parseInt(txt_field_1a.getText().toString());
                    int b=Integer.parseInt(txt_field_1b.getText().toString());
                    if(a==0) throw new ArithmeticException("/ by zero");
                    double per=(b*100.0)/a;
                    String msg1=String.format("%.2f",per);
                    lbl_field2.setText(msg1);
                }catch(Exception e){
                    lbl_field2.setText("0.0");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Field 4c is 4b as a percentage of label 4a, which the group lookup fills with the
        // member-based amount; for example, 4a=480 and 4b=120 give 25.00. Before any lookup, 4a is
        // empty, so parsing fails and 4c shows 0.0.
        txt_field_4b.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    int a=Integer.parseInt(lbl_field_4a.getText().toString());
                    int b=Integer.parseInt(txt_field_4b.getText().toString());
                    double per=(b*100.0)/a;
                    String msg1=String.format("%.2f",per);
                    lbl_field_4c.setText(msg1);
                }catch(Exception e){
                    lbl_field_4c.setText("0.0");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Field 5f is 5a minus 5c; for example, 5a=10 and 5c=4 give 6. This watcher updates only
        // 5f, because 5a is not used in 5d or 5e.
        txt_field_5a.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    int a=Integer.parseInt(txt_field_5a.getText().toString());
                    int c=Integer.parseInt(txt_field_5c.getText().toString());
                    int f=a-c;
                    lbl_field_5f.setText(""+f);
                }catch(Exception e){
                    lbl_field_5f.setText("0");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // From 5b and 5c this computes 5e = 5b - 5c and 5d = 5c as a percentage of 5b; for
        // example, 5b=8 and 5c=2 give 5e=6 and 5d=25.00. Both labels are written only after both
        // numbers parse.
        txt_field_5b.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    int b=Integer.parseInt(txt_field_5b.getText().toString());
                    int c=Integer.parseInt(txt_field_5c.getText().toString());
                    int e=b-c;
                    double per=(c*100.0)/b;
                    String msg1=String.format("%.2f",per);
                    lbl_field_5e.setText(""+e);
                    lbl_field_5d.setText(msg1);
                }catch(Exception e){
                    lbl_field_5e.setText("0");
                    lbl_field_5d.setText("0.0");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 5c feeds all three derived labels, so editing it refreshes 5d, 5e and 5f together. If
        // any one of 5a, 5b or 5c fails to parse, all three are reset, even those the other two
        // fields could still produce.
        txt_field_5c.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    int a=Integer.parseInt(txt_field_5a.getText().toString());
                    int b=Integer.parseInt(txt_field_5b.getText().toString());
                    int c=Integer.parseInt(txt_field_5c.getText().toString());
                    int e=b-c;
                    int f=a-c;
                    double per=(c*100.0)/b;
                    String msg1=String.format("%.2f",per);
                    lbl_field_5d.setText(msg1);
                    lbl_field_5e.setText(""+e);
                    lbl_field_5f.setText(""+f);
                }catch(Exception e){
                    lbl_field_5d.setText("0.0");
                    lbl_field_5e.setText("0");
                    lbl_field_5f.setText("0");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return v;
    }
    /**
     * Doubles each single quote so a typed value can sit inside a quoted SQL literal; for example,
     * it's becomes it''s.
     */
    private String sql_text(CharSequence value) {
        return value.toString().replace("'", "''");
    }
    /**
     * The insert text is built in onPreExecute, which runs on the UI thread where the widgets can
     * be read. doInBackground then only sends it. AsyncTask runs onPreExecute before
     * doInBackground, so qry is always set first.
     */
    class myclass_save_record extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        String qry;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.save_record(qry);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
            // Both branches use the same column list, and each value must stay at its column's
            // position. The yes branch stores the real check box states for 3a to 3e; the no
            // branch writes false for all five, whatever the boxes show. The year is always the
            // current year from Utility, and entry_date comes from the server's GETDATE().
            if(rdo_yes.isChecked()) {
                qry = "insert into masik_prativedan(shg_id,district_id,block_id," +
                        "village_id,prativedan_year,prativedan_month,field_1a,field_1b," +
                        "field_2,field_3,field_3a,field_3b,field_3c,field_3d,field_3e," +
                        "field_4a,field_4b,field_4c,field_5a,field_5b,field_5c,field_5d,field_5e," +
                        "field_5f,field_6a,field_6b,field_7a,field_7b,field_7c,field_8," +
                        "field_8a,field_8b,field_8c,field_8d,field_8e,field_9,field_10,field_11,field_12," +
                        "field_13,field_14,field_14a,field_14b,field_14c,field_14d,field_15,field_16,field_17a," +
                        "field_18a,field_19a,field_17b,field_18b,field_19b,cm_id,entry_date) values('" + shg_id + "','" + login_info.dist_code + "','" +
                        login_info.block_code + "','" + login_info.village_code + "','" +
                        Utility.get_current_year() + "','" + cmb_month_nm.getSelectedItemPosition() + "','" +
                        sql_text(txt_field_1a.getText()) + "','" + sql_text(txt_field_1b.getText()) + "','" +
                        sql_text(lbl_field2.getText()) + "','" + book_updates + "','" + chk_field_3a.isChecked() + "','" +
                        chk_field_3b.isChecked() + "','" + chk_field_3c.isChecked() + "','" + chk_field_3d.isChecked() + "','" +
                        chk_field_3e.isChecked() + "','" + sql_text(lbl_field_4a.getText()) + "','" + sql_text(txt_field_4b.getText()) + "','" +
                        sql_text(lbl_field_4c.getText()) + "','" + sql_text(txt_field_5a.getText()) + "','" + sql_text(txt_field_5b.getText()) + "','" +
                        sql_text(txt_field_5c.getText()) + "','" + sql_text(lbl_field_5d.getText()) + "','" + sql_text(lbl_field_5e.getText()) + "','" +
                        sql_text(lbl_field_5f.getText()) + "','" + sql_text(txt_field_6a.getText()) + "','" + sql_text(txt_field_6b.getText()) + "','" +
                        sql_text(txt_field_7a.getText()) + "','" + sql_text(txt_field_7b.getText()) + "','" + sql_text(lbl_field_7c.getText()) + "','" +
                        sql_text(txt_field8.getText()) + "','" + sql_text(txt_field_8a.getText()) + "','" + sql_text(txt_field_8b.getText()) + "','" +
                        sql_text(txt_field_8c.getText()) + "','" + sql_text(txt_field_8d.getText()) + "','" + sql_text(txt_field_8e.getText()) + "','" +
                        sql_text(txt_field9.getText()) + "','" + sql_text(txt_field10.getText()) + "','" + sql_text(txt_field11.getText()) + "','" +
                        sql_text(txt_field12.getText()) + "','" + sql_text(txt_field13.getText()) + "','" + sql_text(txt_field14.getText()) + "','" +
                        sql_text(txt_field_14a.getText()) + "','" + sql_text(txt_field_14b.getText()) + "','" + sql_text(txt_field_14c.getText()) + "','" +
                        sql_text(txt_field_14d.getText()) + "','" + sql_text(txt_field15.getText()) + "','" + sql_text(txt_field16.getText()) + "','" +
                        sql_text(lbl_field17.getText()) + "','" + sql_text(lbl_field18.getText()) + "','" + sql_text(lbl_field19.getText()) + "','" +
                        sql_text(txt_field17.getText()) + "','" + sql_text(txt_field18.getText()) + "','" + sql_text(txt_field19.getText()) + "','" +
                        login_info.user_id + "',GETDATE())";
            }else{
                qry = "insert into masik_prativedan(shg_id,district_id,block_id," +
                        "village_id, prativedan_year,prativedan_month,field_1a,field_1b," +
                        "field_2,field_3,field_3a,field_3b,field_3c,field_3d,field_3e," +
                        "field_4a,field_4b,field_4c,field_5a,field_5b,field_5c,field_5d,field_5e," +
                        "field_5f,field_6a,field_6b,field_7a,field_7b,field_7c,field_8," +
                        "field_8a,field_8b,field_8c,field_8d,field_8e,field_9,field_10,field_11,field_12," +
                        "field_13,field_14,field_14a,field_14b,field_14c,field_14d,field_15,field_16,field_17a," +
                        "field_18a,field_19a,field_17b,field_18b,field_19b,cm_id,entry_date) values('" + shg_id + "','" + login_info.dist_code + "','" +
                        login_info.block_code + "','" + login_info.village_code + "','" +
                        Utility.get_current_year() + "','" + cmb_month_nm.getSelectedItemPosition() + "','" +
                        sql_text(txt_field_1a.getText()) + "','" + sql_text(txt_field_1b.getText()) + "','" +
                        sql_text(lbl_field2.getText()) + "','" + book_updates + "','false','false','false','false','false','" +
                        sql_text(lbl_field_4a.getText()) + "','" + sql_text(txt_field_4b.getText()) + "','" +
                        sql_text(lbl_field_4c.getText()) + "','" + sql_text(txt_field_5a.getText()) + "','" + sql_text(txt_field_5b.getText()) + "','" +
                        sql_text(txt_field_5c.getText()) + "','" + sql_text(lbl_field_5d.getText()) + "','" + sql_text(lbl_field_5e.getText()) + "','" +
                        sql_text(lbl_field_5f.getText()) + "','" + sql_text(txt_field_6a.getText()) + "','" + sql_text(txt_field_6b.getText()) + "','" +
                        sql_text(txt_field_7a.getText()) + "','" + sql_text(txt_field_7b.getText()) + "','" + sql_text(lbl_field_7c.getText()) + "','" +
                        sql_text(txt_field8.getText()) + "','" + sql_text(txt_field_8a.getText()) + "','" + sql_text(txt_field_8b.getText()) + "','" +
                        sql_text(txt_field_8c.getText()) + "','" + sql_text(txt_field_8d.getText()) + "','" + sql_text(txt_field_8e.getText()) + "','" +
                        sql_text(txt_field9.getText()) + "','" + sql_text(txt_field10.getText()) + "','" + sql_text(txt_field11.getText()) + "','" +
                        sql_text(txt_field12.getText()) + "','" + sql_text(txt_field13.getText()) + "','" + sql_text(txt_field14.getText()) + "','" +
                        sql_text(txt_field_14a.getText()) + "','" + sql_text(txt_field_14b.getText()) + "','" + sql_text(txt_field_14c.getText()) + "','" +
                        sql_text(txt_field_14d.getText()) + "','" + sql_text(txt_field15.getText()) + "','" + sql_text(txt_field16.getText()) + "','" +
                        sql_text(lbl_field17.getText()) + "','" + sql_text(lbl_field18.getText()) + "','" + sql_text(lbl_field19.getText()) + "','" +
                        sql_text(txt_field17.getText()) + "','" + sql_text(txt_field18.getText()) + "','" + sql_text(txt_field19.getText()) + "','" +
                        login_info.user_id + "',GETDATE())";
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            // The progress dialog is closed first; then the string returned by
            // Connectivity.save_record is shown unchanged, with an empty title.
            pd.dismiss();
            Utility.msgdlg(getActivity(),"",msg);
        }
    }
    /**
     * Loads the groups for the logged-in block and village with CBO_TYPE_ID 3. Each entry reads as
     * CBO_NAME followed by the Hindi name in parentheses. doInBackground returns null, so
     * onPostExecute gets no result and only finishes setup.
     */
    class myclass_add_shg_in_combo extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            Connectivity.add_item_in_combo(getActivity(),cmb_shg,
                    "select CBO_ID,(CBO_NAME+'('+CBO_NAME_HINDI+')') 'SHG_Name' from M_SHG where BLOCK_ID='"+
                            login_info.block_code+"' and VILLAGE_ID='"+
                            login_info.village_code+"' and CBO_TYPE_ID=3");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // The listener is attached here so that selections are handled only once the group
            // list exists.
            cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Position 0 is treated as no choice. Otherwise the text before the first '('
                    // is taken as the name, which matches the CBO_NAME+'(' display built by the
                    // list query; for example, Laxmi(लक्ष्मी) gives Laxmi.
                    if(pos>0) {
                        String arr[] = cmb_shg.getSelectedItem().toString().split("\\(");
                        shg_nm = arr[0];
                        // quotes in the SHG name are doubled so the literal stays intact
                        String qry="select t1.CBO_ID,FORMATION_DATE,t2.total_member from M_SHG t1,total_member_shg t2" +
                                " where CBO_NAME='"+shg_nm.replace("'","''")+"'" +
                                " and BLOCK_ID='"+login_info.block_code+"' and VILLAGE_ID='"+
                                login_info.village_code+"' and CBO_TYPE_ID=3 and t1.cbo_id=t2.cbo_id";
                        // The lookup is by name within the same block, village and type, joined to
                        // total_member_shg for the member count. The query travels as the task's
                        // single parameter.
                        myclass_find_shg_id m1=new myclass_find_shg_id();
                        m1.execute(qry);
                    }else{
                        // Choosing the placeholder also resets the month and clears shg_id, so
                        // save stays blocked until a new lookup succeeds.
                        cmb_month_nm.setSelection(0);
                        shg_id="";
                        formation_date="";
                        lbl_formation_date.setText("");
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
    /**
     * Runs one query through Connectivity.get_one_row and copies the parts of the returned row
     * into fields and labels.
     */
    class myclass_find_shg_id extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... qry) {
            return Connectivity.get_one_row(qry[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // When the result is not that fixed marker, it is split on ":::" and must yield
            // exactly id, formation date and member count. Any other number of parts changes
            // nothing, and the previous shg_id remains.
            if(!res.equals("0000000000")) {
                String arr1[] = res.split(":::");
                if (arr1.length == 3) {
                    shg_id = arr1[0];
                    formation_date = arr1[1];
                    lbl_formation_date.setText(formation_date);
                    int tot_mem=Integer.parseInt(arr1[2]);
                    // The amount is members times 4 times 10; for example, 12 members give 480. It
                    // goes into label 4a, the base for the 4c percentage.
                    int amt=tot_mem*4*10;
                    lbl_tot_members.setText(""+tot_mem);
                    lbl_field_4a.setText(""+amt);
                }
            }else{
                // On the marker result, the month, group id, formation date, member count and
                // field 4a are all cleared, which blocks save until another group is found.
                cmb_month_nm.setSelection(0);
                shg_id="";
                formation_date="";
                lbl_formation_date.setText("");
                lbl_tot_members.setText("");
                lbl_field_4a.setText("");
            }
        }
    }
}
