/*
 * Turns a drag on an image into a slide-to-confirm control. The image's start margin follows the
 * finger along a track while the caption fades out, and on release it either snaps back or
 * finishes at the far end. The shared slideParams object is changed by both the touch listener and
 * animateSlide, so each move writes straight into the image's live layout params. Both slideToEnd
 * and a completing release call onSlideCompleted at once, without waiting for the animation.
 */
package product.clicklabs.jugnoo.widgets.slider

import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import product.clicklabs.jugnoo.R

abstract class SliderButtonN(view: View) {

    private val slideImage: ImageView
    private val sliderLayout: RelativeLayout
    private val sliderContainer: RelativeLayout
    private val sliderText: TextView
    private val animationDuration: Long = 150
    private val slideParams: RelativeLayout.LayoutParams

    /**
     * This is the track's start margin, which is subtracted from the finger's screen x to get a
     * position relative to the track.
     */
    private val sliderX: Float get() = (sliderLayout.layoutParams as RelativeLayout.LayoutParams).marginStart.toFloat()
    private val slideWidth: Float get() = (slideImage.layoutParams as RelativeLayout.LayoutParams).width.toFloat()

    init {

        sliderContainer = view.findViewById(R.id.rlSliderContainer)
        sliderLayout = view.findViewById(R.id.relativeLayoutSlider)
        slideImage = view.findViewById(R.id.ivSlide)
        sliderText = view.findViewById(R.id.sliderText)
        // The listener reads slideParams only once a touch arrives, and by then the constructor
        // has assigned it.
        setupTouchListener()
        slideParams = slideImage.layoutParams as RelativeLayout.LayoutParams
    }


    /**
     * Called from slideToEnd and from a release past the threshold.
     */
    abstract fun onSlideCompleted()

    private fun animateSlide(startLeftMargin: Int, endLeftMargin: Float) {
        // The animation only shifts the drawing by the margin difference. Because fillAfter is
        // false the view would jump back, so the end listener writes the final margin into the
        // real layout params. Example: moving from 0 to 400 draws the image 400 px across, then
        // sets its margin to 400 and clears the translation.
        val animation = TranslateAnimation(
            TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.ABSOLUTE, endLeftMargin - startLeftMargin,
            TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.ABSOLUTE, 0f
        ).apply {
            duration = animationDuration
            interpolator = AccelerateDecelerateInterpolator()
            fillAfter = false
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    slideImage.clearAnimation()
                    slideParams.leftMargin = endLeftMargin.toInt()
                    slideParams.marginStart = endLeftMargin.toInt()
                    sliderLayout.updateViewLayout(slideImage, slideParams)
                    slideImage.isEnabled = true
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        slideImage.clearAnimation()
        // A disabled view gets no OnTouchListener callbacks, so drags are ignored until
        // onAnimationEnd enables it again.
        slideImage.isEnabled = false
        slideImage.startAnimation(animation)

    }

    fun slideToEnd() =
        slideParams.marginStart.let {
            // The end margin is track width minus image width, so the image's right edge lines up
            // with the track's.
            animateSlide(it, (sliderLayout.width - slideImage.width).toFloat())
            sliderText.visibility = View.GONE
            sliderText.alpha = 0f
            onSlideCompleted()
        }

    fun slideToStart() =
        slideParams.marginStart.let {
            animateSlide(it, 0f)
            sliderText.visibility = View.VISIBLE
            sliderText.alpha = 1f
        }

    /**
     * Centres the image under the finger: a relative x of 200 with a 100 px image gives a margin
     * of 150.
     */
    private fun toLeftMargin(rawX: Float): Float = rawX - (slideWidth / 2f)

    fun getSlideImage(): ImageView = slideImage
    fun getSliderLayout(): RelativeLayout = sliderLayout
    fun getSliderContainer(): RelativeLayout = sliderContainer
    fun getSliderText(): TextView = sliderText

    private fun setupTouchListener() {
        slideImage.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Keeps the image fully inside the track: with a 500 px track and a 100 px
                    // image, only a relative x between 50 and 450 moves it.
                    if (event.rawX - sliderX > slideImage.width / 2 &&
                        event.rawX - sliderX < sliderLayout.width - slideImage.width / 2
                    ) {

                        slideParams.leftMargin = toLeftMargin(event.rawX - sliderX).toInt()
                        slideParams.marginStart = toLeftMargin(event.rawX - sliderX).toInt()

                        sliderLayout.updateViewLayout(slideImage, slideParams)

                        // Example: a relative x of 200 on that track gives 200 / 400 = 0.5, so the
                        // caption is half transparent.
                        val slideFraction =
                            (event.rawX - sliderX) / (sliderLayout.width - slideImage.width)
                        sliderText.alpha = 1 - slideFraction
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Released before 60% of the track: snap back, otherwise complete the slide
                    if (event.rawX - sliderX < (sliderLayout.width - slideImage.width / 2) * 0.6f) {
                        slideToStart()
                    } else {
                        // Uses the same end margin and callback as slideToEnd, but the caption
                        // stays visible and only its alpha drops to 0.
                        animateSlide(slideParams.marginStart, (sliderLayout.width - slideImage.width).toFloat())
                        sliderText.alpha = 0f
                        onSlideCompleted()
                    }
                }
            }
            // Consuming every event keeps the move and up events of the gesture coming to this
            // listener.
            true
        }
    }
}
