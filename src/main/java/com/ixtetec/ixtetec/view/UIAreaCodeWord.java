/*
 * Shows one group of area codes under a heading and keeps a column of UIAreaCodeItem rows in step
 * with it. The data is a map: its "title" key holds the heading, and its "areas" key holds a list
 * of one-entry maps from area title to area code. Refresh rebinds existing rows before creating
 * new ones, so repeated refreshes reuse views instead of rebuilding the whole list.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class UIAreaCodeWord extends IxtetecRelativeLayout {
    private ArrayList<UIAreaCodeItem> mUIItems = new ArrayList<>();

    private LinearLayout mViewItems;
    private TextView mViewWord;

    private Map<String,Object> mAreaCodes;

    public UIAreaCodeWord(FragmentActivity context, IxtetecFragment owner, Map<String,Object> areas){
        super(context,owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_areacode_word,null);
        this.addView(mView);
        mAreaCodes = areas;
        findView();
        init();
    }

    private void findView(){
        mViewItems = mView.findViewById(R.id.areacode_word_root);
        mViewWord = mView.findViewById(R.id.areacode_word_title);
    }

    private void init(){
        Refresh(mAreaCodes);
    }

    public void Refresh(Map<String,Object> areas){
        mAreaCodes = areas;
        // A missing "title" gives an empty heading, and a missing "areas" gives an empty list,
        // which removes every existing row.
        mViewWord.setText(mAreaCodes.containsKey("title") ? (String)mAreaCodes.get("title") : "");
        ArrayList<Map<String,String>> areaList = mAreaCodes.containsKey("areas") ? (ArrayList<Map<String, String>>) mAreaCodes.get("areas") : new ArrayList<Map<String,String>>();

        // Reuse existing item views first, then create views for the remaining areas
        Iterator iter = areaList.iterator();
        int count = 0;
        for(UIAreaCodeItem item : mUIItems){
            boolean exist = false;
            while (iter.hasNext()) {
                Map<String,String> area = (Map)iter.next();

                // Empty maps are skipped and not counted; from a non-empty map only the first
                // entry is used.
                if(area.isEmpty()){
                    continue;
                }

                count++;
                Map.Entry entry = area.entrySet().iterator().next();

                String areaTitle = (String)entry.getKey();
                String areaCode = (String)entry.getValue();

                item.refresh(areaTitle,areaCode);

                exist = true;
                break;
            }
            // A row left without an area is taken off the screen here and trimmed from the list
            // below.
            if(!exist){
                mViewItems.removeView(item);
                item.onDestroy();
            }
        }

        // count equals the number of rows rebound, so the rows past it are the ones just taken off
        // the screen; for example, 3 rows and 2 areas leave count at 2 and drop the third row.
        while (count < mUIItems.size()) {
            mUIItems.remove(mUIItems.size()-1).onDestroy();
        }

        // Any areas still left each get a new row that is shown and tracked; for example, 3 areas
        // for 1 existing row add 2 rows.
        while (iter.hasNext()){
            Map<String,String> area = (Map)iter.next();

            if(area.isEmpty()){
                continue;
            }
            Map.Entry entry = area.entrySet().iterator().next();

            String areaTitle = (String)entry.getKey();
            String areaCode = (String)entry.getValue();

            UIAreaCodeItem item = new UIAreaCodeItem(mContext,mOwner,areaTitle,areaCode);
            mViewItems.addView(item);
            mUIItems.add(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
