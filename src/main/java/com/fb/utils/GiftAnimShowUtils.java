/*
 * Plays one gift animation at a time inside a caller-supplied RelativeLayout, choosing it from a
 * gift type string. showLuxuCar maps the type to a drawable. If a show is already running it
 * queues the type; otherwise it resets shared state through dealShowBefore and hands off to a
 * per-gift routine. That routine builds ImageViews, adds them with layout rules and starts
 * XML-loaded or code-built animations. Each routine finishes with a handler runnable that hides
 * and removes its views, clears the busy flag showCar and starts the oldest queued type. The
 * image, layout-param and animation fields are scratch state owned by the running show until that
 * cleanup runs.
 */
package com.fb.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fb.R;

import java.util.LinkedList;

public class GiftAnimShowUtils {

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * creates this object; every cleanup and every queued follow-up show runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Scratch views for the current show; each routine creates fresh ones and dealShowBefore nulls
     * them between shows.
     */
    ImageView firstImg;//第一张图
    ImageView secondImg;//第二张图
    ImageView thirdImg;//第三张图

    /**
     * Scratch layout params whose roles differ per gift: thirdParams is a full-width centred rule
     * for the convertible show but a full-width bottom-aligned rule for the scooter show.
     */
    RelativeLayout.LayoutParams firstParams;
    RelativeLayout.LayoutParams secondParams;
    RelativeLayout.LayoutParams thirdParams;
    RelativeLayout.LayoutParams fourthParams;
    RelativeLayout.LayoutParams fifthParams;

    /**
     * Animation slots; most routines fill them from XML resources, and showCarAnimation builds
     * them in code.
     */
    private Animation firstTransAnim;//第一个平移动画
    private Animation secondTransAnim;//第二个平移动画
    private Animation thirdTransAnim;//第三个平移动画
    private Animation giftShowAnim;//主动画
    private Animation alphaAnimation;//渐变动画
    private Animation enterScale;
    private Animation exitScale;

    /**
     * Drawable picked by the last showLuxuCar call; -1 marks an unmapped type and stops the call.
     */
    int drawableId = -1;

    /**
     * Busy flag, true from dealShowBefore until a cleanup runnable resets it; while it is true,
     * new types are queued instead of shown.
     */
    boolean showCar = false;
    /**
     * Pending gift types, added at the head and polled from the tail, so they play first-in
     * first-out: if A is showing and B then C arrive, the list is [C, B] and B plays next.
     */
    private LinkedList<String> superCarSound = new LinkedList<>();

    private Context context;
    private RelativeLayout suitLayout;
    private ImageView suit_luxurycar;// 豪车

    /**
     * View id given to the perfume centre image so the other perfume images can be placed LEFT_OF
     * and RIGHT_OF it.
     */
    private static int[] IDS = new int[]{0X1001, 0X1002};

    private PlaySoundCallBack soundCallBack;

    /**
     * Enter and exit sets for the car show, kept as fields so the enter listener can start the
     * exit set.
     */
    AnimationSet carEnterSet;
    AnimationSet carExitSet;

    /**
     * Implemented by the caller to play audio; showCarAnimation passes a drawable resource id
     * here, not the type string.
     */
    public interface PlaySoundCallBack{
        void playSound(int id);
    }

    /**
     * Leaves context and both views null, so passing any mapped type to showLuxuCar needs the
     * three-argument constructor instead.
     */
    public GiftAnimShowUtils() {

    }

    /**
     * 展示豪车
     *
     * @param suitLayout
     * @param context
     */
    public GiftAnimShowUtils(RelativeLayout suitLayout, Context context, ImageView suit_luxurycar) {
        // suitLayout is the container every show adds into; suit_luxurycar is reused only by car
        // shows, which attach it to suitLayout themselves.
        this.suitLayout = suitLayout;
        this.context = context;
        this.suit_luxurycar = suit_luxurycar;
    }


    public void showLuxuCar(String type){

        // First pass only picks the drawable. A null type throws from the string switch, and an
        // unmapped type falls through to -1.
        switch (type){
            case "11":
                drawableId = R.drawable.gift_show_lipstick;
                break;
            case "12":
                drawableId = R.drawable.gift_show_cupcak;
                break;
            case "14":
                drawableId = R.drawable.gift_show_perfume_shunine;
                break;
            case "15":
                drawableId = R.drawable.gift_show_highheelsbg;
                break;
            case "16":
                drawableId = R.drawable.gift_show_scooter;
                break;
            case "20":
                drawableId = R.drawable.gift_show_glass;
                break;
            case "21":
                drawableId = R.drawable.gift_show_beer;
                break;
            case "22":
                drawableId = R.drawable.gift_show_flower;
                break;
            case "17":
                drawableId = R.drawable.gift_icecream_anim;
                break;
            case "23":
                drawableId = R.drawable.gift_show_motor;
                break;
            case "24":
                drawableId = R.drawable.gift_show_convebg;
                break;
            case "25":
                drawableId = R.drawable.gift_luxuryc_anim;
                break;
            default:
                drawableId = -1;
                break;
        }

        // Unmapped types are dropped outright, not queued.
        if(drawableId == -1){
            return;
        }

        // The running show is never interrupted; its cleanup runnable later polls this entry from
        // the other end.
        if(showCar){
            superCarSound.addFirst(type);
        }else{
            // Must run before dispatch: it raises showCar so that later calls queue, and it
            // empties the container and the scratch fields that the routines refill.
            dealShowBefore();
            // 展示动画
            switch (type){
                case "11":
                    showLipstic(drawableId);
                    break;
                case "14":
                    showPerfumeAnim(drawableId);
                    break;
                case "15":
                    showHighHeelAnim(drawableId);
                    break;
                case "16":
                    showScooterAnim(drawableId);
                    break;
                case "12":
                case "20":
                    showSunglasses(drawableId);
                    break;
                case "21":
                    showBeerAnimation(drawableId);
                    break;
                case "22":
                    showFlowerAnimation(drawableId);
                    break;
                case "24":
                    showConcarAnimation(drawableId);
                    break;
                case "17":
                case "23":
                case "25":
                    showCarAnimation(drawableId);
                    break;
            }
        }
    }


    /**
     * Resets the container and every scratch field so a new show starts from a blank state.
     */
    private void dealShowBefore(){
        showCar = true;
        // Shown here; most cleanup runnables hide it again once their show ends.
        suitLayout.setVisibility(View.VISIBLE);
        suit_luxurycar.setVisibility(View.GONE);
        // Drops any leftover children, including the car view if an earlier car show left it
        // attached.
        if(suitLayout.getChildCount() > 0){
            suitLayout.removeAllViews();
        }
        // Nulls every slot so no routine picks up a value left by a different gift.
        firstImg = null;
        secondImg = null;
        thirdImg = null;

        firstParams = null;
        secondParams = null;
        thirdParams = null;
        fourthParams = null;
        fifthParams = null;

        firstTransAnim = null;
        secondTransAnim = null;
        thirdTransAnim = null;
        enterScale = null;
        exitScale = null;
        alphaAnimation = null;
        giftShowAnim = null;
    }

    /**
     * 展示跑车
     */
    private void showConcarAnimation(int drawable) {
        // Three layers: firstImg is the full-width backdrop holding the type's drawable, and
        // thirdImg and secondImg are 200-wide overlays centred on it.
        firstImg = new ImageView(context);
        secondImg = new ImageView(context);
        thirdImg = new ImageView(context);

        firstImg.setImageResource(drawable);
        secondImg.setImageResource(R.drawable.gift_show_convert);
        thirdImg.setImageResource(R.drawable.gift_show_convegirl);

        // Both overlays get the same fourthParams instance, so they share one centred slot.
        thirdParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        fourthParams = new RelativeLayout.LayoutParams((int) getDimession(R.dimen.common_size_200), LayoutParams.WRAP_CONTENT);

        thirdParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        fourthParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // The order of adds sets the drawing order: the backdrop is at the bottom and secondImg is
        // drawn above thirdImg.
        suitLayout.addView(firstImg, thirdParams);
        suitLayout.addView(thirdImg, fourthParams);
        suitLayout.addView(secondImg, fourthParams);

        // Four XML animations: entries for secondImg and thirdImg, then a fade for thirdImg and an
        // exit for secondImg.
        firstTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_conver);
        thirdTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_convergirl);
        alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_trans_converalphgirl);
        secondTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_converout);

        // The backdrop is never animated; the sequence is driven only by the listener on
        // secondImg's entry.
        secondImg.startAnimation(firstTransAnim);
        thirdImg.startAnimation(thirdTransAnim);

        firstTransAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            // Phase two starts when secondImg's entry ends: thirdImg fades while secondImg runs
            // its exit.
            @Override
            public void onAnimationEnd(Animation arg0) {
                ///执行消失动画
                thirdImg.startAnimation(alphaAnimation);
                secondImg.startAnimation(secondTransAnim);
            }
        });

        // Cleanup is keyed to secondImg's exit alone; thirdImg's fade has no listener.
        secondTransAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inline, so the views leave the layout outside
                // the end callback, which the framework calls while drawing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In this routine only the three views are hidden and removed; the
                        // container's visibility is not touched.
                        firstImg.setVisibility(View.GONE);
                        secondImg.setVisibility(View.GONE);
                        thirdImg.setVisibility(View.GONE);
                        suitLayout.removeView(firstImg);
                        suitLayout.removeView(secondImg);
                        suitLayout.removeView(thirdImg);

                        // The flag is cleared before polling so the recursive showLuxuCar starts
                        // the next show instead of queuing it again.
                        showCar = false;
                        // Polls and starts the next type while holding the queue lock; an empty
                        // queue yields null and the container stays idle.
                        synchronized (superCarSound){
                            String lastIt = superCarSound.pollLast();
                            if(lastIt != null){
                                showLuxuCar(lastIt);
                            }
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 展示滑板车
     */
    private void showScooterAnim(int drawable) {

        // Scooter show: the gift image rides over a full-width road strip, and both are pinned to
        // the container's bottom edge.
        firstImg = new ImageView(context);
        secondImg = new ImageView(context);
        //设置图片资源
        firstImg.setImageResource(drawable);
        secondImg.setImageResource(R.drawable.gift_show_road);
        //参数
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //底部对齐
        firstParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        //参数
        thirdParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        //底部对齐
        thirdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        thirdParams.addRule(RelativeLayout.ALIGN_BOTTOM, -1);

        // The road is added first so the scooter draws on top of it.
        suitLayout.addView(secondImg, thirdParams);
        suitLayout.addView(firstImg, firstParams);

        // Both entry and hide animations run on firstImg; the road never moves.
        firstTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_scooter);
        secondTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_scooterhide);

        firstImg.startAnimation(firstTransAnim);

        firstTransAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                //执行消失动画
                firstImg.startAnimation(secondTransAnim);
                // The hide listener is registered inside the entry's end callback, right after the
                // hide starts, so it is in place before the hide can finish.
                secondTransAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the convertible routine, this cleanup also hides the
                                // container.
                                suitLayout.setVisibility(View.GONE);
                                firstImg.setVisibility(View.GONE);
                                secondImg.setVisibility(View.GONE);
                                suitLayout.removeView(firstImg);
                                suitLayout.removeView(secondImg);

                                showCar = false;
                                synchronized (superCarSound){
                                    String lastIt = superCarSound.pollLast();
                                    if(lastIt != null){
                                        showLuxuCar(lastIt);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 展示高跟鞋
     */
    private void showHighHeelAnim(int drawable) {

        // High-heels show: firstImg holds a fixed heels drawable, secondImg holds the type's
        // drawable at full width, and both are centred.
        firstImg = new ImageView(context);
        secondImg = new ImageView(context);

        //设置图片资源
        firstImg.setImageResource(R.drawable.gift_show_highheels);
        secondImg.setImageResource(drawable);

        //参数
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //参数
        thirdParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        //设置对齐方式
        thirdParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        firstParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // secondImg is added last, so it draws above firstImg.
        suitLayout.addView(firstImg, firstParams);
        suitLayout.addView(secondImg, thirdParams);
        giftShowAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_highheels);
        firstImg.startAnimation(giftShowAnim);
        giftShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animated image is hidden as soon as its animation ends; secondImg stays on
                // screen for another 3000 ms before cleanup.
                firstImg.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suitLayout.setVisibility(View.GONE);
                        firstImg.setVisibility(View.GONE);
                        secondImg.setVisibility(View.GONE);
                        suitLayout.removeView(firstImg);
                        suitLayout.removeView(secondImg);

                        showCar = false;
                        synchronized (superCarSound){
                            String lastIt = superCarSound.pollLast();
                            if(lastIt != null){
                                showLuxuCar(lastIt);
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 展示香水礼物
     */
    private void showPerfumeAnim(int drawable) {
        // Perfume show: secondImg (the type's drawable) is a 120-wide anchor centred horizontally,
        // with the bottle to its left and a figure to its right, each set lower by its own top
        // margin.
        firstImg = new ImageView(context);
        secondImg = new ImageView(context);
        thirdImg = new ImageView(context);
        //设置资源
        secondImg.setImageResource(drawable);
        // The id is set before layout so the LEFT_OF and RIGHT_OF rules below can resolve to this
        // view.
        secondImg.setId(IDS[0]);
        firstImg.setImageResource(R.drawable.gift_show_perfume);
        thirdImg.setImageResource(R.drawable.gift_show_pergirl);
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        fifthParams = new RelativeLayout.LayoutParams((int) getDimession(R.dimen.common_size_120), LayoutParams.WRAP_CONTENT);
        firstParams.setMargins(0, (int) getDimession(R.dimen.common_size_280), 0, 0);
        // The bottle sits left of the anchor with a 280 top margin; the figure sits right of it
        // with a 120 top margin.
        firstParams.addRule(RelativeLayout.LEFT_OF, IDS[0]);
        fifthParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        fifthParams.setMargins(0, (int) getDimession(R.dimen.common_size_200), 0, 0);
        secondParams.setMargins(0, (int) getDimession(R.dimen.common_size_120), 0, 0);
        secondParams.addRule(RelativeLayout.RIGHT_OF, IDS[0]);
        //添加视图
        suitLayout.addView(secondImg, fifthParams);
        suitLayout.addView(firstImg, firstParams);
        suitLayout.addView(thirdImg, secondParams);

        // Three XML animations start together, one per image.
        firstTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_per);
        alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_trans_pergsun);
        secondTransAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_pergirl);

        firstImg.startAnimation(firstTransAnim);
        secondImg.startAnimation(alphaAnimation);
        thirdImg.startAnimation(secondTransAnim);

        // Only the bottle's animation drives cleanup; after it ends, all three images stay up for
        // another 3000 ms.
        firstTransAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                //延时隐藏并移除视图
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suitLayout.setVisibility(View.GONE);
                        firstImg.setVisibility(View.GONE);
                        secondImg.setVisibility(View.GONE);
                        thirdImg.setVisibility(View.GONE);

                        suitLayout.removeView(firstImg);
                        suitLayout.removeView(secondImg);
                        suitLayout.removeView(thirdImg);

                        showCar = false;
                        synchronized (superCarSound){
                            String lastIt = superCarSound.pollLast();
                            if(lastIt != null){
                                showLuxuCar(lastIt);
                            }
                        }
                    }
                }, 3000);
            }
        });

    }

    /**
     * 展示口红
     * @param drawable
     */
    private void showLipstic(int drawable) {
        // Lipstick show in two stages: the gift image animates at the centre, then a second image
        // replaces it, centred horizontally at a 220 top margin.
        firstImg = new ImageView(context);
        secondImg = new ImageView(context);

        //设置图片资源
        firstImg.setImageResource(drawable);
        secondImg.setImageResource(R.drawable.gift_show_lip_redlip);

        //参数
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //参数
        secondParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        secondParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // secondImg is not added yet; its params are kept so the end callback can add it.
        secondParams.setMargins(0, (int) getDimession(R.dimen.common_size_220), 0, 0);
        //添加视图
        suitLayout.addView(firstImg, firstParams);
        //执行动画
        giftShowAnim = AnimationUtils.loadAnimation(context, R.anim.gift_translation_lips);
        firstImg.startAnimation(giftShowAnim);
        giftShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hidden at once so the gift image does not stay in view until the posted swap
                // runs.
                firstImg.setVisibility(View.GONE);
                // On the next handler turn the second image is added and the first removed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        suitLayout.addView(secondImg, secondParams);
                        suitLayout.removeView(firstImg);
                    }
                });
                // Posted after the swap from the same callback and on the same queue, so the swap
                // runs first and the second image stays up for about 2500 ms before the final
                // cleanup.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suitLayout.setVisibility(View.GONE);
                        secondImg.setVisibility(View.GONE);
                        suitLayout.removeView(secondImg);

                        showCar = false;
                        synchronized (superCarSound){
                            String lastIt = superCarSound.pollLast();
                            if(lastIt != null){
                                showLuxuCar(lastIt);
                            }
                        }
                    }
                }, 2500);
            }
        });
    }

    /**
     * 展示鲜花
     */
    private void showFlowerAnimation(int drawable) {
        // Flower show: the gift image is centred horizontally 80 above the bottom edge, and a
        // second image sits 100 above the bottom at the left edge, since it has no horizontal
        // rule.
        firstImg = new ImageView(context);
        secondImg = new ImageView(context);

        //设置图片资源
        firstImg.setImageResource(drawable);
        secondImg.setImageResource(R.drawable.gift_show_flower_heart);

        //参数
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        firstParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        firstParams.setMargins(0, 0, 0, (int) getDimession(R.dimen.common_size_80));

        secondParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        secondParams.setMargins(0, 0, 0, (int) getDimession(R.dimen.common_size_100));

        //添加视图
        suitLayout.addView(secondImg, secondParams);
        suitLayout.addView(firstImg, firstParams);
        //执行动画
        giftShowAnim = AnimationUtils.loadAnimation(context, R.anim.gift_translation_anim);
        firstImg.startAnimation(giftShowAnim);
        giftShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Both images stay up for 2000 ms after the animation ends, then everything is
                // removed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suitLayout.setVisibility(View.GONE);
                        firstImg.setVisibility(View.GONE);
                        secondImg.setVisibility(View.GONE);
                        suitLayout.removeView(firstImg);
                        suitLayout.removeView(secondImg);

                        showCar = false;
                        synchronized (superCarSound){
                            String lastIt = superCarSound.pollLast();
                            if(lastIt != null){
                                showLuxuCar(lastIt);
                            }
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * 展示酒杯
     */
    private void showBeerAnimation(int drawable) {
        // Beer show: a single image, centred vertically with a 50 left margin, run through an XML
        // animation and then held for 2000 ms.
        firstImg = new ImageView(context);
        firstImg.setImageResource(drawable);
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        firstParams.setMargins((int) getDimession(R.dimen.common_size_50), 0, 0, 0);
        suitLayout.addView(firstImg, firstParams);
        //执行动画
        giftShowAnim = AnimationUtils.loadAnimation(context, R.anim.gift_rotate_anim);
        firstImg.startAnimation(giftShowAnim);
        giftShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suitLayout.setVisibility(View.GONE);
                        firstImg.setVisibility(View.GONE);
                        suitLayout.removeView(firstImg);

                        showCar = false;
                        synchronized (superCarSound){
                            String lastIt = superCarSound.pollLast();
                            if(lastIt != null){
                                showLuxuCar(lastIt);
                            }
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * 展示墨镜
     */
    private void showSunglasses(int drawable) {
        // Single centred image; this is the only routine that attaches no animation listener.
        firstImg = new ImageView(context);
        firstParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //设置图片资源
        firstImg.setImageResource(drawable);
        firstParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        suitLayout.addView(firstImg, firstParams);
        giftShowAnim = AnimationUtils.loadAnimation(context, R.anim.gift_trans_glass);
        firstImg.startAnimation(giftShowAnim);

        // Cleanup is timed from this call, not from the animation's end: it runs 3000 ms later
        // whatever the length of gift_trans_glass.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                suitLayout.setVisibility(View.GONE);
                firstImg.setVisibility(View.GONE);
                suitLayout.removeView(firstImg);

                showCar = false;
                synchronized (superCarSound){
                    String lastIt = superCarSound.pollLast();
                    if(lastIt != null){
                        showLuxuCar(lastIt);
                    }
                }
            }
        }, 3000);
    }

    /**
     * 展示豪车
     */
    private void showCarAnimation(final int drawableId) {

        //动态设置图片资源
        suit_luxurycar.setImageResource(drawableId);

        // Attached with default wrap-content params, so the view starts at the container's
        // top-left and every translation below is an offset from there. The view must have no
        // parent here; dealShowBefore and the car cleanup both empty suitLayout for this.
        suitLayout.addView(suit_luxurycar);
        //平移进场
        firstTransAnim = new TranslateAnimation(
                -(FuncUtil.getScreenWidth(context)+getDimession(R.dimen.common_size_150)), getDimession(R.dimen.common_size_125),
                -getDimession(R.dimen.common_size_50), getDimession(R.dimen.common_size_175));

        //缩放进场
        enterScale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //平移退场
        secondTransAnim = new TranslateAnimation(
                getDimession(R.dimen.common_size_125), FuncUtil.getScreenWidth(context)+getDimession(R.dimen.common_size_250), getDimession(R.dimen.common_size_175), getDimession(R.dimen.common_size_375));

        //缩放退场
        exitScale = new ScaleAnimation(1f, 0.6f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //平移退场
        thirdTransAnim = new TranslateAnimation(
                getDimession(R.dimen.common_size_125), -(FuncUtil.getScreenWidth(context)+getDimession(R.dimen.common_size_150)),
                getDimession(R.dimen.common_size_175), getDimession(R.dimen.common_size_400));

        //缩放退场
        exitScale = new ScaleAnimation(1f, 0.6f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //设置动画时间
        firstTransAnim.setDuration(4 * 1000);
        // The entry moves by absolute pixels: x goes from -(screen width + size150) to size125 and
        // y from -size50 to size175, scaling from 0.6 to 1 about the view's centre, over 4000 ms.
        // For example, a 1080 px screen with size150 = 150 px starts the car at x = -1230, fully
        // off the left edge.
        enterScale.setDuration(4 * 1000);

        // The non-motor exit starts at the point where the entry ended (size125, size175), so
        // there is no jump. It runs right to screen width + size250 and drops to size375 over 3000
        // ms.
        secondTransAnim.setDuration(3 * 1000);
        exitScale.setDuration(3 * 1000);

        // The motor exit also starts at the entry's end point, but it heads left to -(screen width
        // + size150) and drops to size400.
        thirdTransAnim.setDuration(3 * 1000);
        exitScale.setDuration(3 * 1000);

        //动画集合
        carEnterSet = new AnimationSet(true);
        carExitSet = new AnimationSet(true);

        //添加动画
        carEnterSet.addAnimation(firstTransAnim);
        carEnterSet.addAnimation(enterScale);
        //设置动画执行完成后停留在结束位置
        carEnterSet.setFillAfter(true);

        // Direction is chosen by drawable, not by type string: only gift_show_motor, from type
        // "23", exits to the left.
        if(drawableId == R.drawable.gift_show_motor){
            //摩托车
            carExitSet.addAnimation(thirdTransAnim);
            carExitSet.addAnimation(exitScale);
        }else{
            //其他
            carExitSet.addAnimation(secondTransAnim);
            carExitSet.addAnimation(exitScale);
        }
        //设置动画执行完成后停留在结束位置
        carExitSet.setFillAfter(true);

        // Made visible before starting, since dealShowBefore set it to GONE.
        suit_luxurycar.setVisibility(View.VISIBLE);
        // setAnimation attaches the set and startNow sets its start time to now, so it runs from
        // the next frame drawn.
        suit_luxurycar.setAnimation(carEnterSet);
        carEnterSet.startNow();


        // onAnimationStart fires once the set is first drawn, after this listener is attached.
        // soundCallBack must already be set through setSoundCallBack, because the call is made
        // without a null check.
        carEnterSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //开始播放音乐
                soundCallBack.playSound(drawableId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fill-after holds the car at the entry's end point until the exit set replaces
                // the entry set here.
                suit_luxurycar.setAnimation(carExitSet);
                carExitSet.startNow();
                carExitSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //隐藏并移除视图
                                suitLayout.setVisibility(View.GONE);
                                suit_luxurycar.setVisibility(View.GONE);
                                suitLayout.removeView(suit_luxurycar);
                                // Emptying the container detaches suit_luxurycar, so the next car
                                // show can add it again.
                                suitLayout.removeAllViews();

                                showCar = false;
                                synchronized (superCarSound){
                                    String lastIt = superCarSound.pollLast();
                                    if(lastIt != null){
                                        showLuxuCar(lastIt);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Returns the dimension in pixels as a float; callers that cast it to int truncate the
     * fraction.
     */
    private float getDimession(int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    /**
     * Must be called before any car type is shown, since the car entry listener calls this
     * callback without a null check.
     */
    public void setSoundCallBack(PlaySoundCallBack callBack){
        this.soundCallBack = callBack;
    }
}
