/*
 * Robolectric tests of the remaining widgets, each found in ExampleActivity's layout or built in
 * code: the colour-state button, ButtonTouch, the colour seek bar, the drag-to-trash view, the
 * image badge, the settings row and the loading animation. Each test drives a view with synthetic
 * touches, setters or direct draw calls, then checks backgrounds, colours, callbacks and pixels.
 * The activity controller is kept so that a test can give the window focus.
 */
package com.xm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.ui.example.ExampleActivity;
import com.xm.ui.widget.rotateloadingview.LoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import demo.xm.com.libxmfunsdk.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Builds a single-pointer event at view-local coordinates with zero times and meta state, and
     * hands it straight to the view's dispatchTouchEvent.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Casts the background to GradientDrawable and returns the default colour of its fill.
     */
    private static int solid(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int shownRes(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void btnColorBKFollowsTouchEnabledAndChecked() {
        BtnColorBK button = activity.findViewById(R.id.btn_color_bk);
        int normal = activity.getColor(R.color.c_btn_color_bk_no_press_solid);
        assertEquals(normal, solid(button));
        assertEquals(8f, ((GradientDrawable) button.getBackground()).getCornerRadius(), 0f);
        // A press shows the pressed fill and release restores the normal one. Checked shows the
        // pressed fill too, and the disabled fill wins over checked.
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(0xFFFF5722, solid(button));
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(normal, solid(button));
        button.setChecked(true);
        assertEquals(0xFFFF5722, solid(button));
        button.setEnabled(false);
        assertEquals(activity.getColor(R.color.c_btn_color_bk_disable_solid), solid(button));
        // Built with enabled set to false in its attributes, the button must start with the
        // disabled fill rather than reach it only through setEnabled.
        BtnColorBK off = new BtnColorBK(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build());
        assertEquals(activity.getColor(R.color.c_btn_color_bk_disable_solid), solid(off));
    }

    @Test
    public void buttonTouchReportsTapButNotDrag() {
        ButtonTouch tab = activity.findViewById(R.id.button_touch);
        View layout = tab.findViewById(R.id.ll_layout);
        ImageView image = tab.findViewById(R.id.btn_iv);
        TextView text = tab.findViewById(R.id.btn_tv);
        List<Integer> taps = new ArrayList<>();
        tab.setOnClick((btn, pos) -> taps.add(pos));
        // After setPosition(2) the label reads Devices, and a tap reports 2.
        tab.setPosition(2);
        assertEquals("Devices", text.getText().toString());
        // Pressing shows the pressed image and red text; lifting restores trash_close and black
        // and reports one tap.
        touch(layout, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.trash_open, shownRes(image));
        assertEquals(0xFFF44336, text.getCurrentTextColor());
        touch(layout, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(R.drawable.trash_close, shownRes(image));
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(List.of(2), taps);

        // This time the finger moves in 1 px steps and lifts at x = 10, 9 px from the press, which
        // the view treats as a drag, so no second tap is reported.
        touch(layout, MotionEvent.ACTION_DOWN, 1, 1);
        for (int i = 0; i < 9; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, 1 + i, 1);
        }
        touch(layout, MotionEvent.ACTION_UP, 10, 1);
        assertEquals(List.of(2), taps);
    }

    @Test
    public void buttonTouchValueAndRedTip() {
        ButtonTouch tab = activity.findViewById(R.id.button_touch);
        // Value 1 selects the trash_open image; the red dot in the corner starts hidden and
        // follows setShowRightTopRedTip.
        tab.setValue(1);
        assertEquals(R.drawable.trash_open, shownRes(tab.findViewById(R.id.btn_iv)));
        View redTip = tab.findViewById(R.id.red_tip);
        assertEquals(View.GONE, redTip.getVisibility());
        tab.setShowRightTopRedTip(true);
        assertEquals(View.VISIBLE, redTip.getVisibility());
        tab.setShowRightTopRedTip(false);
        assertEquals(View.GONE, redTip.getVisibility());
    }

    @Test
    public void colorSeekBarReportsColourUnderProgress() {
        ColorSeekBar bar = activity.findViewById(R.id.color_seek_bar);
        List<Integer> colours = new ArrayList<>();
        bar.setOnColorSeekBarChangeListener((seekBar, color, fromUser) -> colours.add(color));
        // Each progress change reports one colour: 100 lands on red, 300 on blue, and 400 on blue
        // as well.
        bar.setProgress(100);
        bar.setProgress(300);
        // Full progress falls one column past the line and is stepped back onto it.
        bar.setProgress(400);
        assertEquals(List.of(Color.RED, Color.BLUE, Color.BLUE), colours);
    }

    @Test
    public void deleteToTrashReportsDropOverTrashOnly() {
        DeleteToTrashView trash = activity.findViewById(R.id.delete_to_trash);
        DeleteToTrashView coded = new DeleteToTrashView(activity);
        ((ViewGroup) trash.getParent()).addView(coded, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
        List<Boolean> drops = new ArrayList<>();
        trash.setOnDeleteTrashListener(drops::add);
        // The view is 100 px square and the trash icon 48 px, so its centre is at (50, 50).
        touch(trash, MotionEvent.ACTION_DOWN, 5, 5);
        // This drag ends at (60, 80), which the view counts as over the trash, so it reports true.
        touch(trash, MotionEvent.ACTION_MOVE, 60, 80);
        touch(trash, MotionEvent.ACTION_UP, 60, 80);
        touch(trash, MotionEvent.ACTION_DOWN, 50, 50);
        // A drag that ends in the corner at (99, 99) is reported as false.
        touch(trash, MotionEvent.ACTION_MOVE, 99, 99);
        touch(trash, MotionEvent.ACTION_UP, 99, 99);
        coded.setOnDeleteTrashListener(drops::add);
        // The view built without attributes reports true for a press and release at its centre.
        touch(coded, MotionEvent.ACTION_DOWN, 50, 50);
        touch(coded, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(List.of(true, false, true), drops);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void imageTextViewShowsTextOverImageAndIgnoresBadBitmaps() {
        ImageTextView badge = activity.findViewById(R.id.image_text);
        ImageView image = (ImageView) badge.getChildAt(0);
        TextView text = (TextView) badge.getChildAt(1);
        // The layout's text, colour and size attributes go to the TextView child laid over the
        // ImageView child.
        assertEquals("12", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // 10sp at xhdpi is 20 px.
        assertEquals(20f, text.getTextSize(), 0f);
        assertEquals(R.drawable.trash_open, shadowOf(image.getDrawable()).getCreatedFromResId());
        badge.setText("99+");
        assertEquals("99+", text.getText().toString());

        Drawable before = image.getDrawable();
        // A null bitmap and a recycled one must both be ignored, which leaves the same drawable;
        // only a usable bitmap replaces it.
        badge.setImageBitmap(null);
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        badge.setImageBitmap(recycled);
        assertSame(before, image.getDrawable());
        badge.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertFalse(before == image.getDrawable());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void itemSetLayoutShowsTitleAndFillsSlot() {
        ItemSetLayout row = activity.findViewById(R.id.item_set);
        TextView title = row.findViewById(R.id.left_title_tv);
        // The title text, colour and size come from the layout attributes, and the vertical line
        // image is shown both from XML and when the row is built in code.
        assertEquals("Wi-Fi", title.getText().toString());
        assertEquals(0xFF3F51B5, title.getCurrentTextColor());
        // 20sp at xhdpi is 40 px.
        assertEquals(40f, title.getTextSize(), 0f);
        assertEquals(R.drawable.line,
                shadowOf(((ImageView) row.findViewById(R.id.ver_line)).getDrawable()).getCreatedFromResId());
        ItemSetLayout coded = new ItemSetLayout(activity);
        assertEquals(R.drawable.line,
                shadowOf(((ImageView) coded.findViewById(R.id.ver_line)).getDrawable()).getCreatedFromResId());
        // The switch declared inside the row in the layout ends up as the first child of the
        // main_layout slot.
        ViewGroup slot = row.findViewById(R.id.main_layout);
        assertEquals(R.id.example_switch, slot.getChildAt(0).getId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingViewStepsThroughFrames() {
        LoadingView round = activity.findViewById(R.id.loading_round);
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // These are the animation's four colours; the round view's four circles are sampled at x =
        // 17, 39, 61 and 83 on y = 50.
        int[] colours = {activity.getColor(R.color.one), activity.getColor(R.color.two),
                activity.getColor(R.color.three), activity.getColor(R.color.four)};
        for (int step = 0; step < 4; step++) {
            round.draw(new Canvas(frame));
            // The colours move one circle to the right each frame: four, one, two, three first.
            for (int circle = 0; circle < 4; circle++) {
                // At step s, circle c shows colour (c + 3 - s) mod 4, and adding 4 keeps the value
                // positive. Step 1 gives three, four, one, two.
                assertEquals(colours[(circle + 3 - step + 4) % 4], frame.getPixel(17 + 22 * circle, 50));
            }
        }
        // getShape is expected to read SHAPE_ONE after the four draws.
        assertEquals(LoadingView.Shape.SHAPE_ONE, round.getShape());

        LoadingView square = activity.findViewById(R.id.loading_square);
        square.draw(new Canvas(frame));
        // The square view's first frame has colour one at (56, 44); after five draws in all, its
        // shape is expected to be SHAPE_ONE.
        assertEquals(colours[0], frame.getPixel(56, 44));
        for (int step = 1; step < 5; step++) {
            square.draw(new Canvas(frame));
        }
        assertEquals(LoadingView.Shape.SHAPE_ONE, square.getShape());
    }

    @Test
    public void loadingAutoDrawsAgainEvery300msUntilDetached() {
        LoadingView round = activity.findViewById(R.id.loading_round);
        round.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Clears the invalidation flag after the draw so that only the posted redraw can set it:
        // 299 ms is too soon, and the 300th ms triggers it.
        shadowOf(round).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertFalse(shadowOf(round).wasInvalidated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(round).wasInvalidated());

        ViewGroup parent = (ViewGroup) round.getParent();
        // Removing and re-adding the view stops the automatic redraws, so a draw afterwards
        // schedules none within 600 ms.
        parent.removeView(round);
        parent.addView(round);
        round.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(round).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(shadowOf(round).wasInvalidated());

        // A redraw from layout or changeShape while a tick is pending keeps a single chain.
        int[] ticks = {0};
        // Counts postInvalidate calls instead of redrawing, so the ticks can be counted without
        // the loop going on.
        LoadingView auto = new LoadingView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.loadingAuto, "true").build()) {
            @Override
            public void postInvalidate() {
                ticks[0]++;
            }
        };
        auto.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        auto.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ticks[0]);
    }
}
