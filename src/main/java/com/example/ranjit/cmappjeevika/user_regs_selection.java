/*
 * Lets the user pick a registration type with four radio buttons, each of which sets the shared
 * login_info.utype to 1, 2, 3 or 4 when checked. The select button opens user_registration for
 * type 1 and admin_user_registration for types 2 to 4, without finishing this screen; any other
 * value opens nothing. The login button returns to the login page and finishes this screen. Only
 * the checked state is read, so if no button was touched, utype keeps its earlier value.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class user_regs_selection extends Activity {
    RadioButton rdo_state,rdo_dist,rdo_block,rdo_cm;
    Button btn_select,btn_login;
    LinearLayout linear_layout_user_selection;
    Animation ani;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_regs_selection);

        linear_layout_user_selection=(LinearLayout)findViewById(R.id.linear_layout_user_selection_page);
        ani= AnimationUtils.loadAnimation(this,R.anim.right_enter);
        linear_layout_user_selection.startAnimation(ani);

        rdo_cm=(RadioButton)findViewById(R.id.rdo_regs_selection_cm);
        rdo_block=(RadioButton)findViewById(R.id.rdo_regs_selection_block);
        rdo_dist=(RadioButton)findViewById(R.id.rdo_regs_selection_dist);
        rdo_state=(RadioButton)findViewById(R.id.rdo_regs_selection_state);
        btn_select=(Button)findViewById(R.id.btn_user_selection_select);
        btn_login=(Button)findViewById(R.id.btn_user_selection_login);

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user_registration sets utype back to 1 when it is created.
                if(login_info.utype==1) {
                    Intent i=new Intent(user_regs_selection.this,user_registration.class);
                    startActivity(i);
                } else if(login_info.utype==2) {
                    // Types 2, 3 and 4 open the same screen and differ only in the utype value
                    // left in login_info.
                    Intent i=new Intent(user_regs_selection.this,admin_user_registration.class);
                    startActivity(i);
                } else if(login_info.utype==3) {
                    Intent i=new Intent(user_regs_selection.this,admin_user_registration.class);
                    startActivity(i);
                } else if(login_info.utype==4) {
                    Intent i=new Intent(user_regs_selection.this,admin_user_registration.class);
                    startActivity(i);
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(user_regs_selection.this,login_page.class);
                startActivity(i);
                finish();
            }
        });

        // Only a newly checked button writes utype; the isChecked test ignores the uncheck
        // callback of the previous button.
        rdo_cm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true) {
                    login_info.utype=1;
                }
            }
        });

        rdo_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true) {
                    login_info.utype=2;
                }
            }
        });

        rdo_dist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true) {
                    login_info.utype=3;
                }
            }
        });
        rdo_block.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true) {
                    login_info.utype=4;
                }
            }
        });
    }
}
