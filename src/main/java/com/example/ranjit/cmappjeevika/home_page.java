/*
 * Fragment that inflates the home layout, fills three labels with fixed welcome text and starts a
 * blink animation on the first label. It holds no data and makes no network calls.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class home_page extends Fragment {
    ImageView img1;
    TextView lbl1,lbl2,lbl3;
    Animation ani;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.home_page,container,false);
        lbl1=(TextView)v.findViewById(R.id.lbl_main_msg1);
        lbl2=(TextView)v.findViewById(R.id.lbl_main_msg2);
        lbl3=(TextView)v.findViewById(R.id.lbl_main_msg3);
        img1=(ImageView)v.findViewById(R.id.img_home_page_img1);
        lbl1.setText("Welcome In");
        lbl2.setText("CM APP");
        lbl3.setText("For SHG Activitis");
        // getActivity is available here because onCreateView runs while the fragment is attached.
        ani= AnimationUtils.loadAnimation(getActivity(),R.anim.blink);
        lbl1.startAnimation(ani);
        return v;
    }
}
