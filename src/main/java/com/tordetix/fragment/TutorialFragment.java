/*
 * Runs a guided tutorial as a chain of steps, where each step shows one control and waits for
 * either a click here or a call from the host. Clicking the frame or image option checks it,
 * reports to the listener and sets the callback flag, which blocks all clicks until the host calls
 * onFrameTouch or onImageTouch. Those methods uncheck the option, reveal the next step and clear
 * the flag. The later steps follow the same pattern: the background button leads to the host
 * calling onSeekBarChange, which reveals the effect button, whose click reveals the next button,
 * which asks the host to destroy the fragment.
 */
package com.tordetix.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Photoblur20202.name.R;
import com.tordetix.util.Util;

/**
 * A simple {@link Fragment} subclass that walks the user through the editor step by step.
 * Interaction events are reported to the
 * {@link TutorialFragment.OnFragmentInteractionListener} set via
 * {@link #setInterationListener}.
 */
public class TutorialFragment extends Fragment implements View.OnClickListener{
    /**
     * Must be set through setInterationListener before any click or host callback, because onClick
     * and the on*Touch methods call it without checking for null.
     */
    private OnFragmentInteractionListener mListener;

    public TutorialFragment() {
        // Required empty public constructor
    }

    private TextView radTxtFrame;
    private TextView radTxtImg;
    private TextView radTxtForegound;
    private TextView radTxtBackground;
    private TextView radTxtBoth;

    private RelativeLayout instLay;
    private RelativeLayout instLay1;
    private RelativeLayout instLay2;
    private TextView topTxt;
    private TextView instTxt;
    private ImageView arrowImg;
    private ImageView imgNxt;
    private LinearLayout instLay3;
    private ImageView arrowImg1;
    private RelativeLayout mainFrame;
    private TextView instTxt1;
    /**
     * True from a frame or image click until the host's matching onFrameTouch, onImageTouch or
     * onSeekBarChange call. While it is true, onClick ignores every click, including the next
     * button.
     */
    private boolean callback=false;
    /**
     * Read from the arguments and used as the main frame's height.
     */
    private int width;

    private ImageButton pipBtn;
    private ImageButton bgBtn;
    private ImageButton effectBtn;

    public void setInterationListener(OnFragmentInteractionListener listener) {
        this.mListener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set; when the "width" key is absent, the height falls
        // back to 800.
        this.width=getArguments().getInt("width",800);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are bound and the first step is shown before the superclass hook runs.
        initUI(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initUI(View view) {

        this.radTxtFrame = (TextView) view.findViewById(R.id.radio_frame);
        this.radTxtImg = (TextView) view.findViewById(R.id.radio_image);
        this.radTxtForegound = (TextView) view.findViewById(R.id.radio_foreground);
        this.radTxtBackground = (TextView) view.findViewById(R.id.radio_background);
        this.radTxtBoth = (TextView) view.findViewById(R.id.radio_both);
        this.pipBtn=(ImageButton) view.findViewById( R.id.btn_pip);
        this.bgBtn=(ImageButton) view.findViewById( R.id.btn_bg);
        this.effectBtn=(ImageButton) view.findViewById( R.id.btn_effect);
        this.instLay=(RelativeLayout) view.findViewById(R.id.lay_inst);
        this.instLay1=(RelativeLayout) view.findViewById(R.id.lay_inst1);
        this.instLay2=(RelativeLayout) view.findViewById(R.id.lay_inst2);
        this.instLay3=(LinearLayout) view.findViewById(R.id.lay_inst3);
        this.topTxt=(TextView) view.findViewById(R.id.txt_top);
        this.instTxt=(TextView) view.findViewById(R.id.txt_inst);
        this.arrowImg=(ImageView) view.findViewById(R.id.img_darrow);
        this.instTxt1=(TextView) view.findViewById(R.id.txt_inst1);
        this.arrowImg1=(ImageView) view.findViewById(R.id.img_darrow1);
        this.imgNxt=(ImageView) view.findViewById(R.id.btn_nxt);
        this.mainFrame=(RelativeLayout) view.findViewById(R.id.main_frame);
        // The layout params are changed in place before the first layout pass, so the frame is
        // laid out at this height (for example 800 when no width was passed).
        this.mainFrame.getLayoutParams().height=width;

        this.radTxtFrame.setOnClickListener(this);
        this.radTxtImg.setOnClickListener(this);
        this.radTxtForegound.setOnClickListener(this);
        this.radTxtBackground.setOnClickListener(this);
        this.radTxtBoth.setOnClickListener(this);

        this.pipBtn.setOnClickListener(this);
        this.bgBtn.setOnClickListener(this);
        this.effectBtn.setOnClickListener(this);
        // The next button is found again by id and given the same click handler as the other
        // controls.
        view.findViewById(R.id.btn_nxt).setOnClickListener(this);
        // The typeface is loaded from assets once and shared by every label below.
        Typeface tf1=Typeface.createFromAsset(getActivity().getAssets(), "arial-rounded-mt-bold-591be48a75654.ttf");
        radTxtFrame.setTypeface(tf1);
        radTxtImg.setTypeface(tf1);
        radTxtForegound.setTypeface(tf1);
        radTxtBackground.setTypeface(tf1);
        radTxtBoth.setTypeface(tf1);
        topTxt.setTypeface(tf1);
        instTxt.setTypeface(tf1);
        instTxt1.setTypeface(tf1);
        ((TextView)view.findViewById(R.id.txt_inst2)).setTypeface(tf1);
        ((TextView)view.findViewById(R.id.txt1)).setTypeface(tf1);
        ((TextView)view.findViewById(R.id.txt2)).setTypeface(tf1);
        ((TextView)view.findViewById(R.id.txt3)).setTypeface(tf1);
        ((TextView)view.findViewById(R.id.txt4)).setTypeface(tf1);

        // The tutorial starts with only the frame option made visible.
        initStepOne();


    }

    private void initStepOne(){
        this.radTxtFrame.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // The guard drops clicks while a step is waiting for the host's callback.
        if(!callback) {
            switch (v.getId()) {
                case R.id.radio_frame:
                    // Checking the tag first means a repeat click on an already checked option
                    // does nothing.
                    if(!isChecked(radTxtFrame)) {
                        callback = true;
                        setChecked(radTxtFrame, true);
                        // The listener is notified after the option is marked checked, and the
                        // instruction layout is then hidden in favour of the top hint.
                        mListener.activeFrame();
                        topTxt.setText(getActivity().getResources().getString(R.string.try_to_drag_frame));
                        topTxt.setVisibility(View.VISIBLE);
                        instLay.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.radio_image:
                    if(!isChecked(radTxtImg)) {
                        callback = true;
                        setChecked(radTxtImg, true);
                        mListener.activeImage();
                        topTxt.setText(getActivity().getResources().getString(R.string.try_to_drag_image));
                        topTxt.setVisibility(View.VISIBLE);
                        instLay.setVisibility(View.INVISIBLE);
                    }
                    break;
                // These options are registered for clicks but have no effect at any step.
                case R.id.radio_foreground:
                case R.id.radio_background:
                case R.id.radio_both:
                    break;
                case R.id.btn_nxt:
                    // Ends the tutorial by asking the host to remove this fragment.
                    mListener.destroyFragment();
                    break;
                // This step does not set the callback flag; the next change comes from the host
                // calling onSeekBarChange.
                case R.id.btn_bg:
                    mListener.activateSeekbar();
                    instLay1.setVisibility(View.INVISIBLE);
                    bgBtn.setVisibility(View.INVISIBLE);
                    instLay2.setVisibility(View.VISIBLE);
                    break;
                // This is the last interactive step: it reveals the final instructions and the
                // next button.
                case R.id.btn_effect:
                    effectBtn.setVisibility(View.INVISIBLE);
                    instLay1.setVisibility(View.INVISIBLE);
                    mListener.activateEffects();
                    instLay3.setVisibility(View.VISIBLE);
                    imgNxt.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }


    /**
     * Relies on the view already having a tag, which must come from the layout, because setChecked
     * only runs after this check.
     */
    private boolean isChecked(TextView tv){
        return "checked".equals(tv.getTag().toString());
    }

    /**
     * The tag records the checked state and the background colour shows it.
     */
    private void setChecked(TextView tv, boolean chk){
        if(chk){
            tv.setTag("checked");
            tv.setBackgroundColor(getColorCode(R.color.enable));
        } else {
            tv.setTag("unchecked");
            tv.setBackgroundColor(getColorCode(R.color.disable));
        }

    }

    /**
     * On API 23 and later the colour is read through the activity's getColor; on older versions it
     * comes from Resources.getColor.
     */
    private int getColorCode(int colorId){
        if (Build.VERSION.SDK_INT >= 23) {
            return getActivity().getColor(colorId);
        }else{
            return getResources().getColor(colorId);
        }
    }

    /**
     * Receives the tutorial's interaction events so the host can update the editor.
     */
    public interface OnFragmentInteractionListener {

        void destroyFragment();
        void activeFrame();
        void activeImage();
        void activateSeekbar();
        void activateEffects();
    }

    /**
     * Called by the host after the frame step. It hides the frame option, shows the image option,
     * moves the arrow to a 20 px right margin and clears the flag so clicks work again.
     */
    public void onFrameTouch(){
        setChecked(radTxtFrame,false);
        radTxtFrame.setVisibility(View.INVISIBLE);
        mListener.activeFrame();
        radTxtImg.setVisibility(View.VISIBLE);
        instTxt.setText(getActivity().getResources().getString(R.string.click_to_active_image));
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)arrowImg.getLayoutParams();
        lp.setMargins(0,0,20,0);
        arrowImg.setLayoutParams(lp);
        callback=false;
        topTxt.setVisibility(View.INVISIBLE);
        instLay.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the host after the image step. It hides the image option and reveals the
     * background button with its instructions.
     */
    public void onImageTouch(){
        setChecked(radTxtImg,false);
        radTxtImg.setVisibility(View.INVISIBLE);
        mListener.activeImage();
        instLay.setVisibility(View.INVISIBLE);
        callback=false;
        topTxt.setVisibility(View.INVISIBLE);
        instLay1.setVisibility(View.VISIBLE);
        bgBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the host once the seek bar has changed. It swaps the seek-bar instructions for the
     * effect-step text and button.
     */
    public void onSeekBarChange(){
        RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams)arrowImg1.getLayoutParams();
        lp1.setMargins(Util.dpToPx(getActivity(),95),0,0,0);
        arrowImg1.setLayoutParams(lp1);

        instTxt1.setText(getActivity().getResources().getString(R.string.click_to_apply_effect));
        // Both margin updates change the same params object, so the later 165 dp left margin is
        // the one that gets laid out.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)arrowImg1.getLayoutParams();
        lp.setMargins( Util.dpToPx(getActivity(),165),0,0,0);
        arrowImg1.setLayoutParams(lp);
        callback=false;
        topTxt.setVisibility(View.INVISIBLE);
        instLay1.setVisibility(View.VISIBLE);
        effectBtn.setVisibility(View.VISIBLE);
        instLay2.setVisibility(View.INVISIBLE);
    }

}
