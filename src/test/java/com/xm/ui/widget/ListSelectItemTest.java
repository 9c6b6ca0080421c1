/*
 * Robolectric tests of ListSelectItem using the items declared in ExampleActivity's layout. They
 * cover the title and tip text, the two icons and the value they toggle, and the panel under the
 * row that holds either a seek bar or a roller. They also cover a custom view in the right icon's
 * place and grey text when the item is disabled. The helpers read text and the resource a
 * background was inflated from.
 */
package com.xm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.xm.ui.example.ExampleActivity;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import demo.xm.com.libxmfunsdk.R;

@RunWith(RobolectricTestRunner.class)
public class ListSelectItemTest {
    private ExampleActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    private ListSelectItem<View> item(int id) {
        return activity.findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Asks Robolectric's shadow drawable which resource it was created from, which lets the test
     * tell which of the two trash images an ImageView shows.
     */
    private static int shownRes(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTitleTipAndRightText() {
        ListSelectItem<View> volume = item(R.id.lsi_seek);
        assertEquals("Volume", text(volume, R.id.tv));
        assertEquals(0xFF212121, ((TextView) volume.findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, volume.findViewById(R.id.tv_tip).getVisibility());
        assertEquals("Speaker volume", text(volume, R.id.tv_tip));
        assertEquals("50", volume.getRightText());
        // An item without a tip hides the tip view rather than showing it empty.
        assertEquals(View.GONE, item(R.id.lsi_roller).findViewById(R.id.tv_tip).getVisibility());
        // Without ItemTitleColor the title keeps the theme's text colour.
        assertEquals(new TextView(activity).getCurrentTextColor(),
                ((TextView) item(R.id.lsi_extra).findViewById(R.id.tv)).getCurrentTextColor());
    }

    @Test
    public void builtInCodeTakesIconIndex() {
        ListSelectItem<View> coded = new ListSelectItem<>(activity);
        coded.setRightImage(1);
        coded.setLeftImage(0);
        assertEquals(0, coded.getRightValue());
    }

    @Test
    public void iconClicksFlipUntilCheckBoxDisabled() {
        ListSelectItem<View> volume = item(R.id.lsi_seek);
        // The seek item starts on trash_close with value 0; a click on the left icon switches it
        // to trash_open and value 1.
        assertEquals(R.drawable.trash_close, shownRes(volume, R.id.icon));
        volume.findViewById(R.id.icon).performClick();
        assertEquals(R.drawable.trash_open, shownRes(volume, R.id.icon));
        assertEquals(1, volume.getRightValue());
        // With the check box disabled, clicks on either icon leave both the image and the value as
        // they were.
        volume.setCheckBoxEnable(false);
        volume.findViewById(R.id.icon).performClick();
        volume.findViewById(R.id.icon2).performClick();
        assertEquals(R.drawable.trash_open, shownRes(volume, R.id.icon));
        assertEquals(1, volume.getRightValue());
    }

    @Test
    public void seekBarPanelWritesProgressIntoRightText() {
        ListSelectItem<View> volume = item(R.id.lsi_seek);
        View panel = volume.findViewById(R.id.extra_content);
        assertEquals(View.GONE, panel.getVisibility());
        // The right icon opens and closes the panel below, and it shows trash_open while the panel
        // is open.
        volume.findViewById(R.id.icon2).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.trash_open, shownRes(volume, R.id.icon2));
        // Moving the seek bar writes its progress into the right text, 42 here.
        volume.getExtraSeekbar().setProgress(42);
        assertEquals("42", volume.getRightText());
        volume.findViewById(R.id.icon2).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // This item's panel holds a seek bar, so asking it for a roller throws.
        assertThrows(RuntimeException.class, volume::getExtraRoller);
    }

    @Test
    public void rollerPickWritesLabelIntoRightText() {
        ListSelectItem<View> quality = item(R.id.lsi_roller);
        quality.findViewById(R.id.icon2).performClick();
        RollerRadioGroup roller = quality.getExtraRoller();
        assertEquals(View.VISIBLE, roller.getVisibility());
        assertEquals(View.GONE, quality.findViewById(R.id.extra_seekbar).getVisibility());
        // Child 2 of the roller is the third label set in ExampleActivity, High, and that label is
        // copied into the right text.
        roller.getChildAt(2).performClick();
        assertEquals("High", quality.getRightText());
        assertThrows(RuntimeException.class, quality::getExtraSeekbar);
    }

    @Test
    public void rollerReportsPickAndPreviousIndex() {
        RollerRadioGroup roller = item(R.id.lsi_roller).getExtraRoller();
        List<String> picks = new ArrayList<>();
        roller.setOnRollerListener((view, checkedId, oldCheckedId) ->
                picks.add(view.getData().get(checkedId) + " " + checkedId + " " + oldCheckedId));
        // The first pick is index 1 with no earlier pick, so its old index is -1; the next pick
        // reports 0 with old index 1.
        roller.getChildAt(1).performClick();
        roller.getChildAt(0).performClick();
        assertEquals(List.of("Middle 1 -1", "Low 0 1"), picks);
    }

    @Test
    public void extraViewTakesRightIconPlaceAndIconValueSetsState() {
        ListSelectItem<Switch> alarm = activity.findViewById(R.id.lsi_extra);
        // The lsi_extra item shows its custom switch in the right extra slot and hides the right
        // icon.
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.right_ex_view_layout).getVisibility());
        assertEquals(View.GONE, alarm.findViewById(R.id.icon2).getVisibility());
        assertEquals(R.id.example_switch, alarm.getRightExtraView().getId());
        assertEquals(R.drawable.trash_open, shownRes(alarm, R.id.icon));
        // Disabling the item passes the disabled state on to the custom view.
        alarm.setEnabled(false);
        assertEquals(false, alarm.getRightExtraView().isEnabled());
    }

    @Test
    public void disablingGreysTexts() {
        ListSelectItem<View> volume = item(R.id.lsi_seek);
        volume.setEnabled(false);
        // A disabled item draws its title, tip and right text in line_color.
        int grey = activity.getColor(R.color.line_color);
        for (int id : new int[] {R.id.tv, R.id.tv_tip, R.id.tv_right}) {
            assertEquals(grey, ((TextView) volume.findViewById(id)).getCurrentTextColor());
        }
    }
}
