// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served): only the members this app calls.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/** Keeps each row's open/closed state by its id, so a recycled layout shows the state of the row it now holds. */
public class ViewBinderHelper {

    private final Map<String, Boolean> mOpenedById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> mIdByLayout = new HashMap<>();

    public void bind(SwipeRevealLayout swipeLayout, String id) {
        String previousId = mIdByLayout.get(swipeLayout);
        if (previousId != null) {
            mOpenedById.put(previousId, swipeLayout.isOpened());
        }
        mIdByLayout.put(swipeLayout, id);
        Boolean opened = mOpenedById.get(id);
        if (opened != null && opened) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }
}
