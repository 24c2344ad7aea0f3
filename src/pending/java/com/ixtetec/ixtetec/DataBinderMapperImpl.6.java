package com.ixtetec.ixtetec;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixtetec.ixtetec.databinding.IxtetecItemWatchPlateBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiMineSocialBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiMineSportBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiMoreSettingItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiRecordCardScoringRunPhotoBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringBottomBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringMapBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringTopBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiSportScoringRunBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiStateHostGameBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiStepAttitudePageBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiStepAttitudeTrainItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTemperatureBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTemperatureMainItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRecommendRecoveryBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRecommendRecoveryItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRestBindingImpl;
import com.ixtetec.ixtetec.databinding.UiBrowsePictureBindingImpl;
import com.ixtetec.ixtetec.databinding.UiBrowsePicturePageViewBindingImpl;
import com.ixtetec.ixtetec.databinding.UiBrowseVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.UiDoubleTextBindingImpl;
import com.ixtetec.ixtetec.databinding.UiHeaderMusicBindingImpl;
import com.ixtetec.ixtetec.databinding.UiMediaPickerDirectoriesBindingImpl;
import com.ixtetec.ixtetec.databinding.UiThumbBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binder mapper of the app. Maps layout ids to their generated binding classes,
 * dispatching to per-group builders of 50 internal ids each, and resolves layout and
 * binding-id names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * These values must stay within 201..250 so that (id - 1) / 50 sends them to
     * internalGetViewDataBinding4. For example, 201 gives 200 / 50 = 4 and 224 gives 223 / 50 = 4.
     */
    private static final int LAYOUT_TOODOITEMWATCHPLATE = 201;
    private static final int LAYOUT_TOODOUIMINESOCIAL = 202;
    private static final int LAYOUT_TOODOUIMINESPORT = 203;
    private static final int LAYOUT_TOODOUIMORESETTINGITEM = 204;
    private static final int LAYOUT_TOODOUIRECORDCARDSCORINGRUNPHOTO = 205;
    private static final int LAYOUT_TOODOUISCORINGBOTTOM = 206;
    private static final int LAYOUT_TOODOUISCORINGMAP = 207;
    private static final int LAYOUT_TOODOUISCORINGTOP = 208;
    private static final int LAYOUT_TOODOUISPORTSCORINGRUN = 209;
    private static final int LAYOUT_TOODOUISTATEHOSTGAME = 210;
    private static final int LAYOUT_TOODOUISTEPATTITUDEPAGE = 211;
    private static final int LAYOUT_TOODOUISTEPATTITUDETRAINITEM = 212;
    private static final int LAYOUT_TOODOUITEMPERATURE = 213;
    private static final int LAYOUT_TOODOUITEMPERATUREMAINITEM = 214;
    private static final int LAYOUT_TOODOUITRAINRECOMMENDRECOVERY = 215;
    private static final int LAYOUT_TOODOUITRAINRECOMMENDRECOVERYITEM = 216;
    private static final int LAYOUT_TOODOUITRAINREST = 217;
    private static final int LAYOUT_UIBROWSEPICTURE = 218;
    private static final int LAYOUT_UIBROWSEPICTUREPAGEVIEW = 219;
    private static final int LAYOUT_UIBROWSEVIDEO = 220;
    private static final int LAYOUT_UIDOUBLETEXT = 221;
    private static final int LAYOUT_UIHEADERMUSIC = 222;
    private static final int LAYOUT_UIMEDIAPICKERDIRECTORIES = 223;
    private static final int LAYOUT_UITHUMB = 224;

    /**
     * Maps public layout ids to the internal ids above. The capacity of 224 is only a sizing hint;
     * lookups of absent keys yield 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(224);

    /**
     * As a nested holder, this map is created only when getLayoutId first touches it, by Java's
     * rules for class initialization.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(224);
    }

    /**
     * Held in its own nested class so the map is built on first use of convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // Binding id 0 is the only entry, so every other id maps to null.
            sKeys.put(0, "_all");
        }
    }
    /**
     * Builds bindings for internal ids 201..250 only. The cases shown run from 201 to 224, so any
     * other id in that group returns null instead of throwing.
     */
    private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
        switch(internalId) {
                case  LAYOUT_TOODOITEMWATCHPLATE:
                {
                    // The tag must match the exact "layout/<name>_0" string. Calling equals on the
                    // literal keeps the check null-safe, though the caller has already rejected a
                    // null tag.
                    if ("layout/ixtetec_item_watch_plate_0".equals(tag)) {
                        return new IxtetecItemWatchPlateBindingImpl(bindingComponent, view);
                    }
                    // A known layout whose root carries a different tag throws here instead of
                    // returning null, so a mismatched view is reported rather than left without a
                    // binding.
                    throw new IllegalArgumentException("The tag for ixtetec_item_watch_plate is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIMINESOCIAL:
                {
                    if ("layout/ixtetec_ui_mine_social_0".equals(tag)) {
                        return new IxtetecUiMineSocialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_mine_social is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIMINESPORT:
                {
                    if ("layout/ixtetec_ui_mine_sport_0".equals(tag)) {
                        return new IxtetecUiMineSportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_mine_sport is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIMORESETTINGITEM:
                {
                    if ("layout/ixtetec_ui_more_setting_item_0".equals(tag)) {
                        return new IxtetecUiMoreSettingItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_more_setting_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIRECORDCARDSCORINGRUNPHOTO:
                {
                    if ("layout/ixtetec_ui_record_card_scoring_run_photo_0".equals(tag)) {
                        return new IxtetecUiRecordCardScoringRunPhotoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_record_card_scoring_run_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISCORINGBOTTOM:
                {
                    if ("layout/ixtetec_ui_scoring_bottom_0".equals(tag)) {
                        return new IxtetecUiScoringBottomBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_scoring_bottom is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISCORINGMAP:
                {
                    if ("layout/ixtetec_ui_scoring_map_0".equals(tag)) {
                        return new IxtetecUiScoringMapBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_scoring_map is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISCORINGTOP:
                {
                    if ("layout/ixtetec_ui_scoring_top_0".equals(tag)) {
                        return new IxtetecUiScoringTopBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_scoring_top is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISPORTSCORINGRUN:
                {
                    if ("layout/ixtetec_ui_sport_scoring_run_0".equals(tag)) {
                        return new IxtetecUiSportScoringRunBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_sport_scoring_run is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISTATEHOSTGAME:
                {
                    if ("layout/ixtetec_ui_state_host_game_0".equals(tag)) {
                        return new IxtetecUiStateHostGameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_state_host_game is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISTEPATTITUDEPAGE:
                {
                    if ("layout/ixtetec_ui_step_attitude_page_0".equals(tag)) {
                        return new IxtetecUiStepAttitudePageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_step_attitude_page is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISTEPATTITUDETRAINITEM:
                {
                    if ("layout/ixtetec_ui_step_attitude_train_item_0".equals(tag)) {
                        return new IxtetecUiStepAttitudeTrainItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_step_attitude_train_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITEMPERATURE:
                {
                    if ("layout/ixtetec_ui_temperature_0".equals(tag)) {
                        return new IxtetecUiTemperatureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_temperature is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITEMPERATUREMAINITEM:
                {
                    if ("layout/ixtetec_ui_temperature_main_item_0".equals(tag)) {
                        return new IxtetecUiTemperatureMainItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_temperature_main_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITRAINRECOMMENDRECOVERY:
                {
                    if ("layout/ixtetec_ui_train_recommend_recovery_0".equals(tag)) {
                        return new IxtetecUiTrainRecommendRecoveryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_train_recommend_recovery is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITRAINRECOMMENDRECOVERYITEM:
                {
                    if ("layout/ixtetec_ui_train_recommend_recovery_item_0".equals(tag)) {
                        return new IxtetecUiTrainRecommendRecoveryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_train_recommend_recovery_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITRAINREST:
                {
                    if ("layout/ixtetec_ui_train_rest_0".equals(tag)) {
                        return new IxtetecUiTrainRestBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_train_rest is invalid. Received: " + tag);
                }
                case  LAYOUT_UIBROWSEPICTURE:
                {
                    if ("layout/ui_browse_picture_0".equals(tag)) {
                        return new UiBrowsePictureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_browse_picture is invalid. Received: " + tag);
                }
                case  LAYOUT_UIBROWSEPICTUREPAGEVIEW:
                {
                    if ("layout/ui_browse_picture_page_view_0".equals(tag)) {
                        return new UiBrowsePicturePageViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_browse_picture_page_view is invalid. Received: " + tag);
                }
                case  LAYOUT_UIBROWSEVIDEO:
                {
                    if ("layout/ui_browse_video_0".equals(tag)) {
                        return new UiBrowseVideoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_browse_video is invalid. Received: " + tag);
                }
                case  LAYOUT_UIDOUBLETEXT:
                {
                    if ("layout/ui_double_text_0".equals(tag)) {
                        return new UiDoubleTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_double_text is invalid. Received: " + tag);
                }
                case  LAYOUT_UIHEADERMUSIC:
                {
                    if ("layout/ui_header_music_0".equals(tag)) {
                        return new UiHeaderMusicBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_header_music is invalid. Received: " + tag);
                }
                case  LAYOUT_UIMEDIAPICKERDIRECTORIES:
                {
                    if ("layout/ui_media_picker_directories_0".equals(tag)) {
                        return new UiMediaPickerDirectoriesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_media_picker_directories is invalid. Received: " + tag);
                }
                case  LAYOUT_UITHUMB:
                {
                    if ("layout/ui_thumb_0".equals(tag)) {
                        return new UiThumbBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_thumb is invalid. Received: " + tag);
                }
        }
        // This is reached only for ids in 201..250 that have no case above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray returns 0 for a key it does not hold, so 0 serves as "unknown layout",
        // and no real internal id may ever be 0.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Using <= 0 rather than == 0 also rejects any negative value, so the group arithmetic
        // below only ever sees ids of 1 or more.
        if(internalId <= 0) {
            // We do not have the layout id.
            return null;
        }
        // The tag is read only after the layout id is known, so a view from an unknown layout
        // returns null even when it has no tag.
        final Object tag = view.getTag();
        if(tag == null) {
            // A known layout with an untagged view is a hard failure, not a null result, because
            // the tag is what selects the binding class.
            throw new RuntimeException("view must have a tag");
        }
        // Internal ids start at 1, so subtracting 1 keeps each group at exactly 50 ids: 1..50 go
        // to builder 0, 51..100 to builder 1, and 201..250 to builder 4. An id of 251 or more
        // matches no case and falls through to null.
        switch((internalId - 1) / 50) {
            case 0:
                return internalGetViewDataBinding0(bindingComponent, view, internalId, tag);
            case 1:
                return internalGetViewDataBinding1(bindingComponent, view, internalId, tag);
            case 2:
                return internalGetViewDataBinding2(bindingComponent, view, internalId, tag);
            case 3:
                return internalGetViewDataBinding3(bindingComponent, view, internalId, tag);
            case 4:
                return internalGetViewDataBinding4(bindingComponent, view, internalId, tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never out of
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(internalId <= 0) {
            // We do not have the layout id.
            return null;
        }
        // Only the first view's tag is checked, and a missing tag throws just as in the
        // single-view overload.
        final Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // No case follows the tag check, so for a known layout this overload either throws on a
        // missing tag or returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both give 0, the same "no layout" value used by the internal id
        // lookup.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The explicit null check avoids the NullPointerException that unboxing a missing key
        // would cause.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id other than 0; callers must handle a null name.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returning the base adapters mapper as a dependency lets binding ids and layouts it
        // defines be resolved through it as well. The list holds exactly that one mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
