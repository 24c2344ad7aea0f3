/*
 * Shows a step-attitude summary card for one date, with a run panel, a walk-hand panel and a
 * walk-step panel inside one inflated layout. The constructor binds every widget and then attaches
 * click listeners. Refresh merges a list of StepAttitudeDataBrief records into one brief, with
 * summed counts and step-weighted averages. It then fills the walk-step panel and three
 * landing-type percentages. Tapping a cell asks the owning fragment to add FragmentStepAttitude,
 * passing a type index and the date last given to the constructor or to Refresh.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The inflated content is held in mView, and the context and owning fragment come from the
 * superclass as mContext and mOwner. All shown figures live only in the text views once Refresh
 * has written them.
 */
public class UIStepAttitudeItem extends IxtetecRelativeLayout
{
    /**
     * Fields from here down to mViewStepAttitudeRoot5 belong to the run panel. Each metric has a
     * value, a unit and a state label, and updateRunStepAttitude sets the state's text and colour
     * from fixed thresholds.
     */
    private TextView mViewStepTime;
    private TextView mViewStepTimeUnit;
    private TextView mViewStepTimeState;
    private TextView mViewForce;   
    private TextView mViewForceUnit;
    private TextView mViewForceState;
    private TextView mViewStepAngle;
    private TextView mViewStepAngleTitle;
    private TextView mViewStepAngleUnit;
    private TextView mViewStepAngleState;
    private TextView mViewHandringAngle;
    private TextView mViewHandringAngleUnit;
    private TextView mViewHandringAngleState;
    /**
     * Three landing-type percentage labels, written at the end of Refresh.
     */
    private TextView mViewType1;
    private TextView mViewType2;
    private TextView mViewType3;
    /**
     * The five tappable cells of the run panel. In init each is wired to open the detail fragment
     * with its own type index, 0 to 4 in order.
     */
    private RelativeLayout mViewStepAttitudeRoot1; 
    private RelativeLayout mViewStepAttitudeRoot2;
    private RelativeLayout mViewStepAttitudeRoot3; 
    private RelativeLayout mViewStepAttitudeRoot4;
    private RelativeLayout mViewStepAttitudeRoot5;
    /**
     * Panel containers. Each update method leaves exactly one of the run, walk-hand and walk-step
     * panels visible and hides the other two.
     */
    private LinearLayout mViewRunRoot;
    private LinearLayout mViewWalkHandRoot;
    private LinearLayout mViewWalkStepRoot;
    private LinearLayout mViewWalkStepNumRoot;
    private TextView mViewWalkHandAngleV;
    private TextView mViewWalkHandAngleVUnit;
    private TextView mViewWalkHandAngleVState;
    private TextView mViewWalkHandAngleH;
    private TextView mViewWalkHandAngleHUnit;
    private TextView mViewWalkHandAngleHState;
    private TextView mViewWalkStepCadence;   
    private TextView mViewWalkStepCadenceUnit;
    private TextView mViewWalkStepCadenceState;
    private TextView mViewWalkStepStride;   
    private TextView mViewWalkStepStrideUnit;
    private TextView mViewWalkStepStrideState;
    private TextView mViewWalkStepAngle;
    private TextView mViewWalkStepAngleTitle;
    private TextView mViewWalkStepAngleUnit;
    private TextView mViewWalkStepAngleState;
    private TextView mViewStepAttitudeTitle;
    private RelativeLayout mViewStepAttitudeWalkHandRoot1; 
    private RelativeLayout mViewStepAttitudeWalkHandRoot2;
    /**
     * The three walk-step cells all open the detail fragment with type 2, unlike the run cells,
     * which each have a separate index.
     */
    private RelativeLayout mViewStepAttitudeWalkStepRoot1;
    private RelativeLayout mViewStepAttitudeWalkStepRoot2;
    private RelativeLayout mViewStepAttitudeWalkStepRoot3;
    /**
     * Private list owned by this card. Refresh clears and refills it, so later changes to the
     * caller's list do not reach it.
     */
    private ArrayList<StepAttitudeDataBrief> mDataBriefs;
    /**
     * Date passed on to FragmentStepAttitude. Every Refresh call replaces it, even one given an
     * empty list.
     */
    private long mDate;

    public UIStepAttitudeItem(FragmentActivity act, IxtetecFragment owner, long date)
    {
        super(act, owner);
        mDataBriefs = new ArrayList<StepAttitudeDataBrief>();
        
        // Inflated with a null parent, so layout parameters on the XML root are ignored and
        // addView gives the content default parameters.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_step_attitude_item,null);
        addView(mView);
        mDate = date;
        // findView must run before init, because init attaches listeners to the fields findView
        // binds; in the other order init would dereference null fields.
        findView();
        init();
    }
    
    private void findView()
    {
        // Each cast assumes the id holds that widget type in the layout. A mismatch throws
        // ClassCastException while the card is being built.
        mViewStepTime = (TextView)mView.findViewById(R.id.tx_num1);
        mViewStepTimeUnit = (TextView)mView.findViewById(R.id.tx_unit1);
        mViewStepTimeState = (TextView)mView.findViewById(R.id.tx_type1);
  
        mViewForce = (TextView)mView.findViewById(R.id.tx_num2);    
        mViewForceUnit = (TextView)mView.findViewById(R.id.tx_unit2);
        mViewForceState = (TextView)mView.findViewById(R.id.tx_type2);
        
        mViewStepAngle = (TextView)mView.findViewById(R.id.tx_num3);   
        mViewStepAngleTitle = (TextView)mView.findViewById(R.id.tx_title3);   
        mViewStepAngleUnit = (TextView)mView.findViewById(R.id.tx_unit3);
        mViewStepAngleState = (TextView)mView.findViewById(R.id.tx_type3);
  
        mViewHandringAngle = (TextView)mView.findViewById(R.id.tx_num4); 
        mViewHandringAngleUnit = (TextView)mView.findViewById(R.id.tx_unit4);
        mViewHandringAngleState = (TextView)mView.findViewById(R.id.tx_type4);

        mViewType1 = (TextView)mView.findViewById(R.id.tx_step_type1);
        mViewType2 = (TextView)mView.findViewById(R.id.tx_step_type2);
        mViewType3 = (TextView)mView.findViewById(R.id.tx_step_type3);
  
        mViewStepAttitudeRoot1 = (RelativeLayout)mView.findViewById(R.id.ly_root1);
        mViewStepAttitudeRoot2 = (RelativeLayout)mView.findViewById(R.id.ly_root2);
        mViewStepAttitudeRoot3 = (RelativeLayout)mView.findViewById(R.id.ly_root3);
        mViewStepAttitudeRoot4 = (RelativeLayout)mView.findViewById(R.id.ly_root4);
        mViewStepAttitudeRoot5 = (RelativeLayout)mView.findViewById(R.id.ly_root5);
        mViewStepAttitudeTitle = (TextView)mView.findViewById(R.id.tx_step_attitude_title);
     
        mViewRunRoot = (LinearLayout)mView.findViewById(R.id.ly_run_root);
        mViewWalkHandRoot = (LinearLayout)mView.findViewById(R.id.ly_walk_hand_root);
        mViewWalkStepRoot = (LinearLayout)mView.findViewById(R.id.ly_walk_step_root);
        
        mViewWalkHandAngleV = (TextView)mView.findViewById(R.id.tx_walk_hand_num1);
        mViewWalkHandAngleVUnit = (TextView)mView.findViewById(R.id.tx_walk_hand_unit1);
        mViewWalkHandAngleVState = (TextView)mView.findViewById(R.id.tx_walk_hand_type1);
        
        mViewWalkHandAngleH = (TextView)mView.findViewById(R.id.tx_walk_hand_num2);
        mViewWalkHandAngleHUnit = (TextView)mView.findViewById(R.id.tx_walk_hand_unit2);
        mViewWalkHandAngleHState = (TextView)mView.findViewById(R.id.tx_walk_hand_type2);
        
        mViewWalkStepCadence = (TextView)mView.findViewById(R.id.tx_walk_step_num1);
        mViewWalkStepCadenceUnit = (TextView)mView.findViewById(R.id.tx_walk_step_unit1);
        mViewWalkStepCadenceState = (TextView)mView.findViewById(R.id.tx_walk_step_type1);
        
        mViewWalkStepStride = (TextView)mView.findViewById(R.id.tx_walk_step_num2);
        mViewWalkStepStrideUnit = (TextView)mView.findViewById(R.id.tx_walk_step_unit2);
        mViewWalkStepStrideState = (TextView)mView.findViewById(R.id.tx_walk_step_type2);
        
        mViewWalkStepAngleTitle = (TextView)mView.findViewById(R.id.tx_walk_step_title3);
        mViewWalkStepAngle = (TextView)mView.findViewById(R.id.tx_walk_step_num3);   
        mViewWalkStepAngleUnit = (TextView)mView.findViewById(R.id.tx_walk_step_unit3);
        mViewWalkStepAngleState = (TextView)mView.findViewById(R.id.tx_walk_step_type3);

        mViewStepAttitudeWalkHandRoot1 = (RelativeLayout)mView.findViewById(R.id.ly_walk_hand_root1);
        mViewStepAttitudeWalkHandRoot2 = (RelativeLayout)mView.findViewById(R.id.ly_walk_hand_root2);
        mViewStepAttitudeWalkStepRoot1 = (RelativeLayout)mView.findViewById(R.id.ly_walk_step_root1);
        mViewStepAttitudeWalkStepRoot2 = (RelativeLayout)mView.findViewById(R.id.ly_walk_step_root2);
        mViewStepAttitudeWalkStepRoot3 = (RelativeLayout)mView.findViewById(R.id.ly_walk_step_root3);
        mViewWalkStepNumRoot = (LinearLayout)mView.findViewById(R.id.ly_walk_step_num_root);
        // The step-count row is forced visible, whatever visibility the layout file declares.
        mViewWalkStepNumRoot.setVisibility(View.VISIBLE);
    }
    
    private void init()
    {
        mView.setOnClickListener(OnClick);
        // The run cells map in order to detail types 0 to 4 through openStepAttitude.
        mViewStepAttitudeRoot1.setOnClickListener(OnStepAttitude1);
        mViewStepAttitudeRoot2.setOnClickListener(OnStepAttitude2);
        mViewStepAttitudeRoot3.setOnClickListener(OnStepAttitude3);
        mViewStepAttitudeRoot4.setOnClickListener(OnStepAttitude4);
        mViewStepAttitudeRoot5.setOnClickListener(OnStepAttitude5);
        mViewStepAttitudeWalkHandRoot1.setOnClickListener(OnStepAttitudeHandRoot1);
        mViewStepAttitudeWalkHandRoot2.setOnClickListener(OnStepAttitudeHandRoot2);
        // All three walk-step cells lead to type 2.
        mViewStepAttitudeWalkStepRoot1.setOnClickListener(OnStepAttitudeStepRoot1);
        mViewStepAttitudeWalkStepRoot2.setOnClickListener(OnStepAttitudeStepRoot2);
        mViewStepAttitudeWalkStepRoot3.setOnClickListener(OnStepAttitudeStepRoot3);
    }

    /**
     * Takes a new set of briefs and a date, merges the briefs and redraws the walk-step figures
     * and landing percentages. Callers may pass an empty list, but a null list fails at addAll.
     */
    public void Refresh(ArrayList<StepAttitudeDataBrief> dataBriefs, long date)
    {
    	// The date is stored before the empty check. An empty list therefore still changes the
    	// date used by later taps, while the previous figures stay on screen.
    	mDate = date;
        mDataBriefs.clear();
        mDataBriefs.addAll(dataBriefs);
        
        // With no briefs nothing is redrawn, and every label keeps its last text.
        if(mDataBriefs.isEmpty())
          return;
        
        // Sum counts and step-weighted averages over all briefs
        StepAttitudeDataBrief brief = new StepAttitudeDataBrief();      
        for (StepAttitudeDataBrief aieBrief : mDataBriefs)
        {
            brief.time = Math.min(brief.time, aieBrief.time);
            // timeLen, burning, stepNum and the five landing counts are plain sums across all
            // briefs.
            brief.timeLen += aieBrief.timeLen;
            brief.burning += aieBrief.burning;
            brief.stepNum += aieBrief.stepNum;

            brief.landingType0 += aieBrief.landingType0;
            brief.landingType1 += aieBrief.landingType1;
            brief.landingType2 += aieBrief.landingType2;
            brief.landingType3 += aieBrief.landingType3;
            brief.landingType4 += aieBrief.landingType4;

            // Each average is weighted by its own brief's step count, so a long session counts for
            // more than a short one. Strides of 70 over 100 steps and 80 over 300 steps add 7000 +
            // 24000 = 31000 here.
            brief.aveStride += aieBrief.aveStride * aieBrief.stepNum; 
            brief.aveForce += aieBrief.aveForce * aieBrief.stepNum; 
            brief.aveStepTime += aieBrief.aveStepTime * aieBrief.stepNum; 
            brief.aveStepAngle += aieBrief.aveStepAngle * aieBrief.stepNum;
            brief.aveHandringAngle += aieBrief.aveHandringAngle * aieBrief.stepNum;
        }
        
        if(brief.stepNum > 0)
        {
           // Dividing by the total steps completes the weighted mean, 31000 / 400 for the example
           // above. When the total is zero or below, the division is skipped and the raw sums are
           // kept.
           brief.aveStride /= brief.stepNum;
           brief.aveForce /= brief.stepNum;
           brief.aveStepTime /= brief.stepNum;
           brief.aveStepAngle /= brief.stepNum;
           brief.aveHandringAngle /= brief.stepNum;
        }

        if (brief.timeLen > 0)
           brief.aveCadence = brief.stepNum * 60/brief.timeLen;
        
        // Refresh always uses the walk layout, which hides the run and walk-hand panels and fills
        // the step-angle cell. Cadence and stride are written just after.
        updateWalkStepAttitude(brief);
        
        // Cadence and stride go through String.valueOf, so they skip the locale formatting used
        // for the other figures.
        mViewWalkStepCadence.setText(String.valueOf(brief.aveCadence));
        mViewWalkStepStride.setText(String.valueOf(brief.aveStride));
        
        // Landing types are grouped into three buckets: type 0 alone, types 1 to 3 together, and
        // type 4 alone.
        int count1 = brief.landingType0;
        int count2 = brief.landingType1 + brief.landingType2 + brief.landingType3;
        int count3 = brief.landingType4;
        int total = count1 + count2 + count3;
        int hot = 0, mid = 0, cool = 0;
        // The total guard avoids an ArithmeticException from integer division when no landings
        // were recorded; hot and mid then stay 0.
        if(total > 0)
        {
            // Integer division truncates: counts 3, 5 and 2 give a total of 10, hot 30 and mid 50,
            // and cool then gets 20.
            hot = count1 * 100 /total;
        }
        if(total > 0)
        {
            mid = count2 * 100 /total;
        }

        // Locale.getDefault makes the digits follow the device locale. The doubled percent sign
        // prints a literal percent after the number.
        mViewType1.setText(String.format(Locale.getDefault(), "%d%%", hot));
        mViewType2.setText(String.format(Locale.getDefault(),"%d%%", mid));
        // cool takes whatever hot and mid leave instead of being computed on its own, so the three
        // labels add up to 100 whenever landings exist, even though hot and mid are truncated.
        // Counts 1, 1, 1 give 33%, 33% and 34%. With no landings at all, all three stay 0%.
        if(total > 0)
        {
            cool = 100 -hot - mid;
        }
        mViewType3.setText(String.format(Locale.getDefault(),"%d%%", cool));
    }
    
    /**
     * Fills the run panel from one brief and hides both walk panels. Each state label shows large,
     * small or normal text, with the warn colour for either out-of-range case and the normal
     * colour otherwise.
     */
    private void updateRunStepAttitude(StepAttitudeDataBrief dataBrief)
    {
        mViewRunRoot.setVisibility(View.VISIBLE);
        mViewWalkHandRoot.setVisibility(View.GONE);
        mViewWalkStepRoot.setVisibility(View.GONE);
        mViewStepAttitudeTitle.setText(R.string.ixtetec_step_attitude_title);
        mViewStepTime.setText(String.format(Locale.getDefault(), "%d", dataBrief.aveStepTime));
        // aveForce is shown divided by ten with one decimal, so a raw 235 appears as 23.5.
        mViewForce.setText(String.format(Locale.getDefault(), "%.1f", (float)(dataBrief.aveForce) / 10.0f));
        mViewStepAngle.setText(String.format(Locale.getDefault(), "%d", dataBrief.aveStepAngle));
        mViewHandringAngle.setText(String.format(Locale.getDefault(), "%d", dataBrief.aveHandringAngle));
        
        // A step time of 300 or more is flagged large; 299 counts as normal.
        if(dataBrief.aveStepTime >=300)
        {
            mViewStepTimeState.setText(R.string.ixtetec_step_attitude_large);
            mViewStepTimeState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else 
        {
            mViewStepTimeState.setText(R.string.ixtetec_step_attitude_nor);
            mViewStepTimeState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }

        // The force threshold applies to the raw value, so 200 and above, shown as 20.0 and above,
        // is flagged large.
        if(dataBrief.aveForce >= 200)
        {
            mViewForceState.setText(R.string.ixtetec_step_attitude_large);
            mViewForceState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else
        {
            mViewForceState.setText(R.string.ixtetec_step_attitude_nor);
            mViewForceState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }

        // The angle's sign chooses the title: negative selects the inward title, and zero or
        // positive selects the outward one. The value itself is printed with its sign.
        if (dataBrief.aveStepAngle < 0)
            mViewStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_in);
        else
            mViewStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_out);
        
        // Only the magnitude is checked: above 25 is large, below 5 is small, and 5 to 25
        // inclusive is normal. For example, -30 gets the inward title and the large state.
        if(Math.abs(dataBrief.aveStepAngle) > 25)
        {
            mViewStepAngleState.setText(R.string.ixtetec_step_attitude_large);
            mViewStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else if(Math.abs(dataBrief.aveStepAngle) < 5)
        {
            mViewStepAngleState.setText(R.string.ixtetec_step_attitude_small);
            mViewStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else
        {
            mViewStepAngleState.setText(R.string.ixtetec_step_attitude_nor);
            mViewStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }

        // Hand-swing magnitude above 140 is large, below 70 is small, and 70 to 140 inclusive is
        // normal.
        if(Math.abs(dataBrief.aveHandringAngle) > 140)
        {
            mViewHandringAngleState.setText(R.string.ixtetec_step_attitude_large);
            mViewHandringAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else if(Math.abs(dataBrief.aveHandringAngle) < 70)
        {
            mViewHandringAngleState.setText(R.string.ixtetec_step_attitude_small);
            mViewHandringAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else
        {
            mViewHandringAngleState.setText(R.string.ixtetec_step_attitude_nor);
            mViewHandringAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
    }
    
    /**
     * Shows only the walk-step panel and applies the same in/out title and the same 5 to 25 angle
     * range as the run panel, but to the walk-step widgets.
     */
    private void updateWalkStepAttitude(StepAttitudeDataBrief dataBrief)
    {
        mViewRunRoot.setVisibility(View.GONE);
        mViewWalkHandRoot.setVisibility(View.GONE);
        mViewWalkStepRoot.setVisibility(View.VISIBLE);
        mViewStepAttitudeTitle.setText(R.string.ixtetec_step_attitude_walk_title);
        mViewWalkStepAngle.setText(String.format(Locale.getDefault(), "%d", dataBrief.aveStepAngle));
        
        if (dataBrief.aveStepAngle < 0)
            mViewWalkStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_in);
        else 
            mViewWalkStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_out);

        if(Math.abs(dataBrief.aveStepAngle) > 25)
        {
            mViewWalkStepAngleState.setText(R.string.ixtetec_step_attitude_large);
            mViewWalkStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else if(Math.abs(dataBrief.aveStepAngle) < 5)
        {
            mViewWalkStepAngleState.setText(R.string.ixtetec_step_attitude_small);
            mViewWalkStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        }
        else
        {
            mViewWalkStepAngleState.setText(R.string.ixtetec_step_attitude_nor);
            mViewWalkStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
    }
        
    /**
     * Asks the owning fragment to add a FragmentStepAttitude into the actmain_fragments container.
     * The type argument comes from the tapped cell and the last argument is mDate, so taps after a
     * Refresh use the newer date.
     */
    private void openStepAttitude(int type)
    {
        mOwner.AddFragment(R.id.actmain_fragments, FragmentStepAttitude.getInstance(-1L, -1L, 1, type, mDate));
    }

    private IxtetecOnMultiClickListener OnStepAttitude1 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(0);
        }
    };

    private IxtetecOnMultiClickListener OnStepAttitude2 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(1);
        }
    };

    private IxtetecOnMultiClickListener OnStepAttitude3 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(2);
        }
    };

    private IxtetecOnMultiClickListener OnStepAttitude4 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(3);
        }
    };

    private IxtetecOnMultiClickListener OnStepAttitude5 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(4);
        }
    };
	
    private IxtetecOnMultiClickListener OnStepAttitudeHandRoot1 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
        }
    };

    private IxtetecOnMultiClickListener OnStepAttitudeHandRoot2 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
        }
    };
    
    private IxtetecOnMultiClickListener OnStepAttitudeStepRoot1 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(2);
        }
    };

    private IxtetecOnMultiClickListener OnStepAttitudeStepRoot2 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(2);
        }
    };
    
    private IxtetecOnMultiClickListener OnStepAttitudeStepRoot3 = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            openStepAttitude(2);
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
       
        }
    };
	
	@Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
    
    public void onDestroy()
    {
        
    }

}
