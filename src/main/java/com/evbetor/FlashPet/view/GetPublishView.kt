/*
 * Builds an expandable action button: a main image with up to five item images stacked under it at
 * one edge of the layout. Styled attributes, or field defaults, set the item count, sizes, margin
 * and edge; initView then creates the children, and onFinishInflate wires the clicks. Tapping the
 * main image alternates between open and close. Open rotates the main image and fans the items out
 * with staggered bouncing moves, and close spins the items and slides them back to the stack. Item
 * taps are passed to the ItemClickListener, which must be set before any item is tapped.
 */
package com.evbetor.FlashPet.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.utils.MobileUtils
import kotlin.math.sqrt

/**
 * Children are placed only by the layout's gravity and by view translations; no RelativeLayout
 * rules are added to their params.
 */
class GetPublishView : RelativeLayout {

    //是否旋转动画
    private var isRotate = true
    //是否为单行
    private var isSingleLine = false
    //可用的item
    private lateinit var usefulImages: List<ImageView>
    //Item个数
    private var itemNum = 2
    //item控件
    private lateinit var item1: ImageView
    private lateinit var item2: ImageView
    private lateinit var item3: ImageView
    private lateinit var item4: ImageView
    private lateinit var item5: ImageView
    //Item展开方向
    private var itemDirection: Int = 0
    //主按键图片
    private lateinit var ivPublish: ImageView
    //item点击器
    private lateinit var itemClick: ItemClickListener
    //主按键离中心距离
    private var mainMargin = 30
    //主按键直径
    private var mainWidth = 50
    //item直径
    private var itemWidth = 50
    //是否已弹出
    private var isPopped = false

    /**
     * For construction in code no inflater calls onFinishInflate, so it is called here to attach
     * the click listeners. No attributes are read, so the field defaults apply: two items, and
     * 50-pixel main and item images.
     */
    constructor(context: Context) : super(context) {
        initView(context)
        onFinishInflate()
    }

    /**
     * Used when inflating from XML, where the inflater calls onFinishInflate afterwards. initAttr
     * must run before initView, because initView counts and sizes the children from these values.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttr(context, attrs)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttr(context, attrs)
        initView(context)
    }

    fun initAttr(context: Context, attrs: AttributeSet?) {

        // Values are read by index within the GetPublishView styleable, and each getter's second
        // argument is used when that attribute is missing.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GetPublishView, 0, 0)

        isRotate = array.getBoolean(0, true)
        isSingleLine = array.getBoolean(0, false)
        // mainMargin and mainWidth keep their field values when absent, but itemNum falls back to
        // 4 and itemWidth to 35 pixels here, not to their field defaults.
        mainMargin = array.getDimensionPixelSize(5, mainMargin)
        itemNum = array.getInt(3, 4)
        mainWidth = array.getDimensionPixelSize(6, mainWidth)
        itemWidth = array.getDimensionPixelSize(4, 35)
        itemDirection = array.getInt(2, 0)

        // Recycling returns the TypedArray for reuse, so it must not be read after this.
        array.recycle()

    }


    fun initView(context: Context) {

        //判断item数量
        if (itemNum > 5) {
            itemNum = 5
        }
        if (itemNum <= 0) {
            itemNum = 2
        }

        //生成item
        item1 = ImageView(context)
        item2 = ImageView(context)
        item3 = ImageView(context)
        item4 = ImageView(context)
        item5 = ImageView(context)

        //选取
        val list = mutableListOf<ImageView>()
        list.add(item1)
        list.add(item2)
        list.add(item3)
        list.add(item4)
        list.add(item5)
        // subList keeps the first itemNum views in order, so with itemNum 3 only item1 to item3
        // are added to the layout.
        usefulImages = list.subList(0, itemNum)

        //添加item
        for (image in usefulImages) {
            // Sizes are in pixels and square, and no positioning rule is set.
            val params = LayoutParams(itemWidth, itemWidth)
            image.layoutParams = params
            addView(image)

            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageResource(R.drawable.ic_share_qq)
        }

        //主按键
        ivPublish = ImageView(context)
        val params = LayoutParams(mainWidth, mainWidth)
        ivPublish.layoutParams = params
        addView(ivPublish)

        ivPublish.setImageResource(R.drawable.ic_share_wechat)

        //设置方向
        gravity = Gravity.CENTER or when (itemDirection) {
            0 -> Gravity.END
            1 -> Gravity.BOTTOM
            2 -> Gravity.START
            3 -> Gravity.TOP
            else -> 0
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        //主键点击
        ivPublish.setOnClickListener {
            if (!isPopped) {
                open()
            } else {
                close()
            }
            //更改是否弹出
            isPopped = !isPopped
        }

        //item键点击
        item1.setOnClickListener {
            itemClick.click1()
        }
        item2.setOnClickListener {
            itemClick.click2()
        }
        item3.setOnClickListener {
            itemClick.click3()
        }
        item4.setOnClickListener {
            itemClick.click4()
        }
        item5.setOnClickListener {
            itemClick.click5()
        }

    }

    //设置图片
    @JvmOverloads
    fun setImages(main: Int, image1: Int = 0, image2: Int = 0, image3: Int = 0, image4: Int = 0, image5: Int = 0) {
        // Resource ids go to all five items whether shown or not, and each omitted argument passes
        // 0. @JvmOverloads lets Java callers pass just the main image plus any leading item
        // images.
        ivPublish.setImageResource(main)
        item1.setImageResource(image1)
        item2.setImageResource(image2)
        item3.setImageResource(image3)
        item4.setImageResource(image4)
        item5.setImageResource(image5)
    }

    //打开动画
    private fun open() {

        // A rotating close leaves items at -1800 degrees. Setting them back to 0 lets the next
        // close spin them again, instead of animating to an angle they already hold.
        reset()

        //主动画
        val duration = 300L

        // Target angles are absolute. Direction 1 turns a full circle back to the same look, while
        // direction 3 and any other value turn the image upside down.
        val mainAngle = when (itemDirection) {
            0 -> -90f
            1 -> 360f
            2 -> 90f
            else -> -180f
        }
        ivPublish.animate().rotation(mainAngle).setDuration(duration).start()

        //item偏移
        //对角位移距离
        val range = MobileUtils.dip2px(mainMargin * sqrt(2f) / 2)
        //单排位移距离
        val itemOffset = MobileUtils.dp2px(mainMargin)

        // With one or two items, they form a straight row leading away from the edge, at one and
        // two mainMargin steps. For direction 0 with mainMargin 30, item1 moves to -30 on X and
        // item2 to -60, each converted by MobileUtils.dp2px.
        if (itemNum < 3) {
            var offset1X = 0
            var offset1Y = 0
            var offset2X = 0
            var offset2Y = 0
            when (itemDirection) {
                0 -> {
                    offset1X = -mainMargin

                    offset2X = -mainMargin * 2
                }
                1 -> {
                    offset1Y = -mainMargin

                    offset2Y = -mainMargin * 2
                }
                2 -> {
                    offset1X = mainMargin

                    offset2X = mainMargin * 2
                }
                3 -> {
                    offset1Y = mainMargin

                    offset2Y = mainMargin * 2
                }
            }
            //打开item动画
            //第一个
            item1.animate().translationX(MobileUtils.dp2px(offset1X)).translationY(MobileUtils.dp2px(offset1Y))
                    .setDuration(duration)
                    .setInterpolator(BounceInterpolator())
                    .start()

            //第二个
            item2.animate().translationX(MobileUtils.dp2px(offset2X)).translationY(MobileUtils.dp2px(offset2Y))
                    .setDuration(duration)
                    .setInterpolator(BounceInterpolator())
                    .setStartDelay(100)
                    .start()

        } else {
            var offset1X = 0f
            var offset1Y = 0f
            var offset2X = 0f
            var offset2Y = 0f
            var offset3X = 0f
            var offset3Y = 0f
            var offset4X = 0f
            var offset4Y = 0f
            var offset5X = 0f
            var offset5Y = 0f
            // With three or more items, they fan over a half circle that faces away from the edge.
            // For direction 0, item1 goes up, item2 up-left, item3 left, item4 down-left and item5
            // down. Diagonal moves use range and straight moves use itemOffset.
            when (itemDirection) {
                0 -> {
                    offset1Y = -itemOffset.toFloat()

                    offset2X = -range.toFloat()
                    offset2Y = -range.toFloat()

                    offset3X = -itemOffset.toFloat()

                    offset4X = -range.toFloat()
                    offset4Y = range.toFloat()

                    offset5Y = itemOffset.toFloat()
                }
                1 -> {
                    offset1X = -itemOffset.toFloat()

                    offset2X = -range.toFloat()
                    offset2Y = -range.toFloat()

                    offset3Y = -itemOffset.toFloat()

                    offset4X = range.toFloat()
                    offset4Y = -range.toFloat()

                    offset5X = itemOffset.toFloat()
                }
                2 -> {
                    offset1Y = -itemOffset.toFloat()

                    offset2X = range.toFloat()
                    offset2Y = -range.toFloat()

                    offset3X = itemOffset.toFloat()

                    offset4X = range.toFloat()
                    offset4Y = range.toFloat()

                    offset5Y = itemOffset.toFloat()
                }
                3 -> {
                    offset1X = -itemOffset.toFloat()

                    offset2X = -range.toFloat()
                    offset2Y = range.toFloat()

                    offset3Y = itemOffset.toFloat()

                    offset4X = range.toFloat()
                    offset4Y = range.toFloat()

                    offset5X = itemOffset.toFloat()
                }
            }

            //第一个
            item1.animate().translationX(offset1X).translationY(offset1Y)
                    .setDuration(duration)
                    .setInterpolator(BounceInterpolator())
                    .start()

            //第二个
            item2.animate().translationX(offset2X).translationY(offset2Y)
                    .setDuration(duration)
                    .setInterpolator(BounceInterpolator())
                    .setStartDelay(100)
                    .start()

            //第三个
            item3.animate().translationX(offset3X).translationY(offset3Y)
                    .setDuration(duration)
                    .setInterpolator(BounceInterpolator())
                    .setStartDelay(200)
                    .start()

            //第四个
            if (itemNum > 3) {
                // item4 and item5 animate only when they are in the layout. Each item starts 100
                // ms after the one before it, so item5 starts 400 ms after item1.
                item4.animate().translationX(offset4X).translationY(offset4Y)
                        .setDuration(duration)
                        .setInterpolator(BounceInterpolator())
                        .setStartDelay(300)
                        .start()
            }

            //第五个
            if (itemNum > 4) {
                item5.animate().translationX(offset5X).translationY(offset5Y)
                        .setDuration(duration)
                        .setInterpolator(BounceInterpolator())
                        .setStartDelay(400)
                        .start()
            }

        }

    }

    //  关闭动画
    private fun close() {
        // The main image returns to 0 degrees in 300 ms, and every item, shown or not, is sent
        // back to the stack.
        ivPublish.animate().rotation(0f).setDuration(300).start()
        closeAnim(item1)
        closeAnim(item2)
        closeAnim(item3)
        closeAnim(item4)
        closeAnim(item5)
    }

    //  恢复原旋转
    private fun reset() {
        item1.rotation = 0f
        item2.rotation = 0f
        item3.rotation = 0f
        item4.rotation = 0f
        item5.rotation = 0f
    }

    //  关闭动画
    private fun closeAnim(view: View) {
        if (isRotate) {
            // Turns the item to -1800 degrees, five full counterclockwise turns that end upright,
            // in 200 ms. Both calls use the view's single animator, so the translation below,
            // which sets no duration, reuses the 200 ms and starts 150 ms in. A null interpolator
            // makes both moves linear and drops the bounce set by open.
            view.animate().rotation(-1800f).setDuration(200).setInterpolator(null).setStartDelay(0).start()
            view.animate().translationX(0f).translationY(0f).setInterpolator(null).setStartDelay(150).start()
        } else {
            // This slide sets no duration, so it runs with the last duration held by the view's
            // animator, which for a shown item is the 300 ms set by open.
            view.animate().translationX(0f).translationY(0f).setInterpolator(null).setStartDelay(0).start()
        }
    }


    //  设置点击事件
    fun setItemClickListener(clicker: ItemClickListener) {
        // Replaces any earlier listener, and must be called before any item is tapped.
        itemClick = clicker
    }

    //  接口
    interface ItemClickListener {
        /**
         * Callbacks match items by number, so click1 answers item1 and so on up to click5.
         */
        fun click1()

        fun click2()

        fun click3()

        fun click4()

        fun click5()
    }
}
