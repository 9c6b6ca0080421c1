/*
 * Builds a settings list row: a title, an optional tip, right-side text, left and right icons, an
 * optional extra panel and an optional custom right view. The constructor inflates
 * list_select_item and reads every styled attribute into fields. onFinishInflate then applies
 * those fields to the children and wires the icon clicks. The left and right icons each have two
 * background resources, and both pick theirs with the single shared index _rightValue. The right
 * icon's click flips that index and opens or closes the extra panel. In that panel, ExtraMode 1
 * shows a SeekBar and ExtraMode 2 a RollerRadioGroup, each mirroring its value into the right
 * text.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.XUtils;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

import demo.xm.com.libxmfunsdk.R;

/**
 * T is the type of the root view of the RightExtraViewLayout layout. That child is cast to T
 * without a runtime check.
 */
public class ListSelectItem<T extends View> extends LinearLayout {

    /**
     * Default sizes in sp. The constructor converts them to pixels with XUtils.sp2px, and all
     * later text sizes are applied as px.
     */
    private static final float TITLE_TEXT_DEFAULT_SIZE = 14f;
    private static final float TIP_TEXT_DEFAULT_SIZE = 12f;
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14f;
    private ImageView _imageLeft = null;
    private ImageView _imageRight = null;
    /**
     * Two background resources per icon, indexed by _rightValue. A missing attribute leaves its
     * entry at 0.
     */
    private int _imgLeftId[] = new int[2];
    private int _imgRightId[] = new int[2];
    private View mLine1;
    private View mLine2;

    private String _text;
    private String _tip;
    private String _right;
    private int _textColor;
    private int _tipColor;
    private int _rightColor;

    private float _textSize = 0;
    private float _tipSize = 0;
    private float _rightSize = 0;
    private int _lineColor;
    /**
     * Shared state index, 0 or 1, that selects the entry in both _imgLeftId and _imgRightId.
     * Either icon's click flips it, and toggleExtraView and the setRightImage(int) and
     * setLeftImage setters overwrite it.
     */
    private int _rightValue;
    private float _lineMargin;
    private float leftMargin;
    /**
     * When false, both icon click handlers return at once, without flipping the index or calling
     * the listeners.
     */
    private Boolean mEnableFlag = true;

    // 0：无，1：SeekBar，2：RollerRadioGroup
    private int extraMode = 0;
    /**
     * The extra-panel views are looked up only for ExtraMode 1 or 2 and stay null otherwise. That
     * is why every method that uses them checks extraMode first.
     */
    private ViewStub extraViewStub;
    private FrameLayout extraFrame;
    private SeekBar extraSeekbar;
    private RollerRadioGroup extraRoller;
    private LinearLayout leftContent;
    private FrameLayout rightExtraViewLayout;
    private int rightExViewId;
    private OnLeftImageClickListener mOnLeftImageClickListener;
    private OnRightImageClickListener mOnRightImageClickListener;
    /**
     * First child of the RightExtraViewLayout layout. It stays null when that attribute is absent.
     */
    private T rightExView;
    private boolean rightClickable;
    private float rightImgWidth;
    private float rightImgHeight;
    private float leftImgWidth;
    private float leftImgHeight;

    /**
     * Both callbacks run after _rightValue has been flipped and the icon background updated, so
     * getRightValue already returns the new state.
     */
    public interface OnRightImageClickListener {
        void onClick(ListSelectItem listSelectItem, View view);
    }

    public interface OnLeftImageClickListener {
        void onClick(ListSelectItem listSelectItem, View view);
    }

    public ListSelectItem(Context context) {
        this(context, null);
        // A view built in code is never inflated, so it finishes its setup here.
        onFinishInflate();
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All sizes are kept in px. Defaults are converted from sp, then applied with COMPLEX_UNIT_PX.
     * Text colors default to the layout's own, the line color to 0x0.
     */
    public ListSelectItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated before the attributes are read, because the default colors below
        // are taken from the inflated TextViews' current colors.
        LayoutInflater.from(context).inflate(R.layout.list_select_item, this, true);

        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);

        _imgLeftId[0] = params.getResourceId(R.styleable.ListSelectItem_ImageLeft1, 0);
        _imgLeftId[1] = params
                .getResourceId(R.styleable.ListSelectItem_ImageLeft2, 0);
        _imgRightId[0] = params
                .getResourceId(R.styleable.ListSelectItem_ImageRight1, 0);
        _imgRightId[1] = params
                .getResourceId(R.styleable.ListSelectItem_ImageRight2, 0);
        // IconValue must be 0 or 1, since onFinishInflate uses it to index the two-element image
        // arrays.
        _rightValue = params.getInt(R.styleable.ListSelectItem_IconValue,
                0);
        _text = params.getString(R.styleable.ListSelectItem_Title);
        _textColor = params.getColor(R.styleable.ListSelectItem_ItemTitleColor,
                ((TextView) findViewById(R.id.tv)).getCurrentTextColor());
        _textSize = params.getDimension(R.styleable.ListSelectItem_ItemTitleSize, XUtils.sp2px(context, TITLE_TEXT_DEFAULT_SIZE));
        _tipColor = params.getColor(R.styleable.ListSelectItem_ItemTipColor,
                ((TextView) findViewById(R.id.tv_tip)).getCurrentTextColor());
        _tip = params.getString(R.styleable.ListSelectItem_Tip);
        _tipSize = params.getDimension(R.styleable.ListSelectItem_ItemTipSize, XUtils.sp2px(context, TIP_TEXT_DEFAULT_SIZE));
        _right = params.getString(R.styleable.ListSelectItem_Cap);
        _rightColor = params.getColor(R.styleable.ListSelectItem_CapColor,
                ((TextView) findViewById(R.id.tv_right)).getCurrentTextColor());
        _rightSize = params.getDimension(R.styleable.ListSelectItem_CapSize, XUtils.sp2px(context, RIGHT_TEXT_DEFAULT_SIZE));
        // 0 means no line color was given, and onFinishInflate then leaves the line's background
        // as the layout defines it.
        _lineColor = params.getColor(R.styleable.ListSelectItem_LineColor, 0x0);
        _lineMargin = params.getDimension(R.styleable.ListSelectItem_LineMargin, 0.0f);
        extraMode = params.getInt(R.styleable.ListSelectItem_ExtraMode, 0);
        // Defaults to 8dp in pixels. For example, at density 2.0 dp2px(8) gives 16.
        leftMargin = params.getDimension(R.styleable.ListSelectItem_leftMargin, dp2px(8));
        rightExViewId = params.getResourceId(R.styleable.ListSelectItem_RightExtraViewLayout, 0);

        rightClickable = params.getBoolean(R.styleable.ListSelectItem_RightClickable, true);
        // A width or height of 0 means not set. setRightImageWidthHeight and
        // setLeftImagWidthHeight only resize when both values are nonzero.
        rightImgWidth = params.getDimension(R.styleable.ListSelectItem_ImageRightWidth, 0);
        rightImgHeight = params.getDimension(R.styleable.ListSelectItem_ImageRightHeight, 0);

        leftImgWidth = params.getDimension(R.styleable.ListSelectItem_ImageLeftWidth, 0);
        leftImgHeight = params.getDimension(R.styleable.ListSelectItem_ImageLeftHeight, 0);
        params.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ViewStub is inflated only when a panel is needed. The SeekBar and the roller both
        // come from it, and the mode decides which one is visible.
        if (extraMode == 1 || extraMode == 2) {
            extraViewStub = findViewById(R.id.extra_view_stub);
            extraViewStub.inflate();
            extraFrame = findViewById(R.id.extra_content);

            extraSeekbar = findViewById(R.id.extra_seekbar);
            extraRoller = findViewById(R.id.extra_roller);

            extraSeekbar.setVisibility(extraMode == 1 ? VISIBLE : GONE);
            extraRoller.setVisibility(extraMode == 2 ? VISIBLE : GONE);
            setupExtraView();
        }

        leftContent = findViewById(R.id.left_content);
        // The layout params object is changed in place. This runs before the first layout pass, so
        // the new margin is used when the row is first laid out.
        MarginLayoutParams params = (MarginLayoutParams) leftContent.getLayoutParams();
        params.leftMargin = (int) leftMargin;

        _imageLeft = findViewById(R.id.icon);
        if (_imageLeft != null) {
            // The icons use backgrounds. An image set later through setRightImage(Bitmap) is
            // therefore drawn over the background, not in place of it.
            _imageLeft.setBackgroundResource(_imgLeftId[_rightValue]);
        }

        _imageRight = findViewById(R.id.icon2);
        if (_imageRight != null) {
            _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
        }
        _imageRight.setClickable(rightClickable);

        rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
        // When a custom right view is given, it is inflated into its container and kept as
        // rightExView, and the right icon is hidden.
        if (rightExViewId != 0) {
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T) rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(VISIBLE);
            // 如果设置了额外的view，右边的icon就隐藏
            _imageRight.setVisibility(GONE);
        }

        TextView tv = findViewById(R.id.tv);
        // The title's color and size are applied only together with title text. Without a title,
        // the layout's own text and style stay.
        if (_text != null && tv != null) {
            tv.setText(_text);
            tv.setTextColor(_textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
        }

        TextView tvTip = findViewById(R.id.tv_tip);
        // The tip view is made visible only when a tip string was given.
        if (_tip != null && tvTip != null) {
            tvTip.setVisibility(VISIBLE);

            tvTip.setText(_tip);
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
        }

        TextView tvRight = findViewById(R.id.tv_right);
        // Without right text the right TextView is hidden. A later setRightText changes its text
        // but does not make it visible again.
        if (_right != null && tvRight != null) {
            tvRight.setText(_right);
            tvRight.setTextColor(_rightColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightSize);
        } else {
            tvRight.setVisibility(GONE);
        }


        mLine1 = findViewById(R.id.line1);

        if (_lineColor != 0) {
            if (mLine1 != null) {
                mLine1.setBackgroundColor(_lineColor);
            }
        }

        if (_lineMargin != 0.0f) {
            if (mLine1 != null) {
                ((MarginLayoutParams) mLine1.getLayoutParams()).leftMargin = (int) _lineMargin;
                ((MarginLayoutParams) mLine1.getLayoutParams()).rightMargin = (int) _lineMargin;
            }
        }

        _imageLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mEnableFlag) {
                    return;
                }

                // The left icon flips the shared index and updates only its own background. The
                // right icon keeps its previous background until something else refreshes it.
                _rightValue = _rightValue == 0 ? 1 : 0;
                _imageLeft.setBackgroundResource(_imgLeftId[_rightValue]);
                if (mOnLeftImageClickListener != null) {
                    mOnLeftImageClickListener.onClick(ListSelectItem.this, view);
                }
            }
        });

        // When RightClickable is false, no listener is set, so the right icon never flips the
        // index or opens the panel.
        if (rightClickable) {
            _imageRight.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!mEnableFlag) {
                        return;
                    }

                    // Flipping is followed by toggleExtraView with close equal to (new index ==
                    // 0). For example, starting at 0, a click gives 1, then toggleExtraView(false)
                    // shows the panel and sets the index to 1 again.
                    _rightValue = _rightValue == 0 ? 1 : 0;
                    _imageRight.setBackgroundResource(_imgRightId[_rightValue]);

                    // 控制extra view 显示或者隐藏
                    toggleExtraView(_rightValue == 0);

                    if (mOnRightImageClickListener != null) {
                        mOnRightImageClickListener.onClick(
                                ListSelectItem.this, view);
                    }
                }
            });
        }

        // 设置右边的按钮的宽高
        setRightImageWidthHeight(rightImgWidth, rightImgHeight);
        // 设置左边的按钮的宽高
        setLeftImagWidthHeight(leftImgWidth, leftImgHeight);
    }

    /**
     * Connects the panel's widget to the right text. This runs inside onFinishInflate, so for an
     * XML row a later setShowSeekBarResult call cannot add or remove the SeekBar listener.
     */
    private void setupExtraView() {
        if (extraMode == 1) {
            if (isShowSeekBarResult) {
                extraSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        TextView tvRight = findViewById(R.id.tv_right);
                        if (tvRight != null) {
                            tvRight.setText("" + progress);
                        }
                    }
                });
            }

        } else if (extraMode == 2) {
            extraRoller.setOnRollerListener(new RollerRadioGroup.OnRollerListener() {
                @Override
                public void onItemSelected(RollerRadioGroup view, int checkedId, int oldCheckedId) {
                    // The roller's checked id is used as an index into its data, and the entry
                    // found there becomes the right text.
                    String s = view.getData().get(checkedId);
                    TextView tvRight = findViewById(R.id.tv_right);
                    if (tvRight != null) {
                        tvRight.setText("" + s);
                    }
                }
            });
        }
    }

    /**
     * Sets the panel state explicitly: close true hides the panel and forces the index to 0, while
     * false shows it and sets 1. It does nothing for ExtraMode 0.
     */
    public void toggleExtraView(boolean close) {
        if (extraMode == 1 || extraMode == 2) {
            extraFrame.setVisibility(close ? View.GONE : View.VISIBLE);
            // 控制右边按钮方向
            _rightValue = close ? 0 : 1;
            _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
        }
    }

    public void toggleExtraView() {
        if (extraMode == 1 || extraMode == 2) {
            // Derives the new state from the panel's current visibility. A visible panel is closed
            // with index 0, and a hidden one is opened with index 1.
            boolean close = extraFrame.getVisibility() == View.VISIBLE;
            extraFrame.setVisibility(close ? View.GONE : View.VISIBLE);
            // 控制右边按钮方向
            _rightValue = close ? 0 : 1;
            _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
        }
    }

    public int getRightValue() {
        return _rightValue;
    }

    /**
     * index must be 0 or 1. It also replaces the shared index, so the right icon's state changes
     * while its background stays as it was.
     */
    public void setLeftImage(int index) {
        _rightValue = index;
        _imageLeft.setBackgroundResource(_imgLeftId[index]);
    }

    public ImageView getImageLeft() {
        return _imageLeft;
    }

    public void setRightImage(int index) {
        _rightValue = index;
        _imageRight.setBackgroundResource(_imgRightId[index]);
    }

    public void setOnLeftClick(OnLeftImageClickListener mOnLeftClickListener) {
        this.mOnLeftImageClickListener = mOnLeftClickListener;
    }

    public void setOnRightClick(OnRightImageClickListener mOnRightClickListener) {
        this.mOnRightImageClickListener = mOnRightClickListener;
    }

    /**
     * Returns null only when the row has no tv_right view.
     */
    public String getRightText() {
        TextView tv_r = findViewById(R.id.tv_right);
        if (tv_r != null) {
            return tv_r.getText().toString();
        }
        return null;
    }

    public View getRightView() {
        return findViewById(R.id.tv_right);
    }

    public void setRightText(String right) {
        TextView tv_r = findViewById(R.id.tv_right);
        if (right != null && tv_r != null) {
            tv_r.setText(right);
        }
    }

    /**
     * Only gates the two icon click handlers. The views' enabled state is handled separately by
     * setEnabled.
     */
    public void setCheckBoxEnable(Boolean flag) {
        mEnableFlag = flag;
    }


    /**
     * The result is truncated to an int. For example, 8dp at density 2.75 is 22.0, which gives 22.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        if (title != null) {
            TextView tv = findViewById(R.id.tv);
            tv.setText(title);
        }
    }

    public void setTitleColor(int color) {
        TextView tv = findViewById(R.id.tv);
        tv.setTextColor(color);
    }

    /**
     * A new tip reuses the color and size read from the attributes. Passing null hides the tip.
     */
    public void setTip(String Tip) {
        TextView tvTip = findViewById(R.id.tv_tip);
        if (Tip != null) {
            tvTip.setVisibility(VISIBLE);
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
            tvTip.setText(Tip);
        } else {
            tvTip.setVisibility(GONE);
        }
    }

    public void setRightImage(Bitmap bmp) {
        _imageRight.setImageBitmap(bmp);
    }

    public void setRightTextColor(int color) {
        TextView tv_r = findViewById(R.id.tv_right);
        tv_r.setTextColor(color);
    }

    /**
     * Throws unless ExtraMode is 1, because in other modes the SeekBar is either not looked up or
     * hidden.
     */
    public SeekBar getExtraSeekbar() {
        if (extraMode != 1) {
            throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
        }
        return extraSeekbar;
    }

    /**
     * Throws unless ExtraMode is 2, for the same reason as getExtraSeekbar.
     */
    public RollerRadioGroup getExtraRoller() {
        if (extraMode != 2) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
        }
        return extraRoller;
    }

    /**
     * Disabled text is drawn in R.color.line_color. Enabling restores the colors read from the
     * attributes, not colors set later through setTitleColor or setRightTextColor.
     */
    @Override
    public void setEnabled(boolean enabled) {
        _imageRight = findViewById(R.id.icon2);
        _imageRight.setEnabled(enabled);
        _imageLeft = findViewById(R.id.icon);
        _imageLeft.setEnabled(enabled);
        TextView tv = findViewById(R.id.tv);
        tv.setEnabled(enabled);
        if (tv != null) {
            tv.setTextColor(enabled ? _textColor : getResources().getColor(R.color.line_color));
        }
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setEnabled(enabled);
        if (tvTip != null) {
            tvTip.setTextColor(enabled ? _tipColor : getResources().getColor(R.color.line_color));
        }

        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setEnabled(enabled);
        if (tvRight != null) {
            tvRight.setTextColor(enabled ? _rightColor : getResources().getColor(R.color.line_color));
        }

        if(rightExView != null) {
            rightExView.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public T getRightExtraView() {
        return rightExView;
    }

    // 是否显示SeekBar的设置的值
    private boolean isShowSeekBarResult = true;
    public void setShowSeekBarResult(boolean isShow){
        this.isShowSeekBarResult = isShow;
    }

    // 设置右边按钮的宽高
    public void setRightImageWidthHeight(float width, float height) {
        this.rightImgWidth = width;
        this.rightImgHeight = height;
        if(rightImgWidth != 0 && rightImgHeight != 0) {
            ViewGroup.LayoutParams layoutParams = _imageRight.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) this.rightImgWidth;
                layoutParams.height = (int) this.rightImgHeight;
            }
        }
    }

    //  设置左边按钮的宽高
    public void setLeftImagWidthHeight(float width, float height) {
        this.leftImgWidth = width;
        this.leftImgHeight = height;
        if (leftImgWidth != 0 && leftImgHeight != 0) {
            ViewGroup.LayoutParams layoutParams = _imageLeft.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) leftImgWidth;
                layoutParams.height = (int) leftImgHeight;
            }
        }
    }

}
