/*
 * Draws each comment as a round avatar followed by two text lines: the nick name on top and the
 * content below. The framework's text and stroke hooks do nothing here. All drawing happens in
 * drawBackground. Both measure and drawBackground read danmu.tag as a Map with "name" and
 * "content" keys, and drawBackground also reads a Bitmap under "bitmap".
 */
package com.fb.danmuku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.fb.danmuku.model.BaseCacheStuffer;
import com.fb.danmuku.model.BaseDanmaku;

import java.util.Map;

public class MyCacheStuffer extends BaseCacheStuffer {
    private int AVATAR_DIAMETER; // 圆形头像直径
    private int AVATAR_PADDING = 0; // 头像外层白色填充
    private int AVATAR_PADDING_ONE; // topMargin
    private int NICK_COLOR = Color.WHITE;
    private int TEXT_COLOR = Color.WHITE;
    private int TEXT_LEFT_PADDING; // 弹幕文字左padding
    private int TEXT_RIGHT_PADDING; // 弹幕文字右padding
    private int TEXT_BG_COLOR = 0xFFB467B4; // 背景圆角半圆的颜色
    private int TEXT_SIZE; // 字号
    private int TEXT_BG_RADIUS; // 背景圆角半圆的半径


    /**
     * Sizes are converted from dp or sp to pixels once, so measure and drawBackground share the
     * same geometry.
     */
    public MyCacheStuffer(Context context) {
        AVATAR_DIAMETER = DpOrSp2PxUtil.dp2pxConvertInt(context, 28);
        AVATAR_PADDING_ONE = DpOrSp2PxUtil.dp2pxConvertInt(context, 1);
        TEXT_LEFT_PADDING = DpOrSp2PxUtil.dp2pxConvertInt(context, 2);
        TEXT_RIGHT_PADDING = DpOrSp2PxUtil.dp2pxConvertInt(context, 8);
        TEXT_SIZE = DpOrSp2PxUtil.sp2pxConvertInt(context, 12);
        TEXT_BG_RADIUS = DpOrSp2PxUtil.dp2pxConvertInt(context, 8);
    }

    @Override
    public void measure(BaseDanmaku danmu, TextPaint paint, boolean fromWorkerThread) {

        // 测量当前绘制item的尺寸数据设置给danmu.paintWidth  和  danmu.paintHeight

        Map tag = (Map) danmu.tag;
        String name = (String) tag.get("name");
        String content = (String) tag.get("content");
        paint.setTextSize(TEXT_SIZE);
        // Width fits the longer text line beside the avatar, e.g. name 40px, content 60px,
        // diameter 56px, paddings 4px and 16px gives 60+56+4+16=136px.
        danmu.paintWidth = Math.max(paint.measureText(name), paint.measureText(content)) + AVATAR_DIAMETER + TEXT_LEFT_PADDING + TEXT_RIGHT_PADDING;
        // Height is the avatar alone; both text lines must fit inside it.
        danmu.paintHeight = AVATAR_DIAMETER;
    }

    @Override
    public void drawStroke(BaseDanmaku danmu, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // 在这里我们不需要任何描边什么的所以该方法不实现任何操作
    }

    @Override
    public void drawText(BaseDanmaku danmu, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        // 这里我们不绘制文字
    }

    @Override
    public void clearCaches() {
        // 清理掉所有缓存即可,我们不需要缓存,to do nothing
    }


    @Override
    public void drawBackground(BaseDanmaku danmu, Canvas canvas, float left, float top) {
        Map tag = (Map) danmu.tag;
        String name = (String) tag.get("name");
        String content = (String) tag.get("content");
        Bitmap bitmap = (Bitmap) tag.get("bitmap");
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);
        Rect rect = new Rect();
        // Only content's bounds are measured; drawBackground uses this width for the background
        // and this height to place both lines.
        paint.getTextBounds(content, 0, content.length(), rect); // 测出尺寸
        paint.setColor(TEXT_BG_COLOR);
        paint.setAntiAlias(true);

        // The background starts at the avatar's centre, so the circle drawn afterwards covers its
        // left end.
        float leftL = left + AVATAR_DIAMETER / 2 + AVATAR_PADDING;
        float topL = top + AVATAR_DIAMETER / 2 + AVATAR_PADDING;

        // Spans from the avatar's vertical middle to its bottom, so only the content row gets the
        // coloured pill.
        RectF rectF = new RectF(leftL, topL, left + AVATAR_DIAMETER + AVATAR_PADDING * 2 + TEXT_LEFT_PADDING + rect.width() + TEXT_RIGHT_PADDING, top + AVATAR_DIAMETER + AVATAR_PADDING);
        canvas.drawRoundRect(rectF, TEXT_BG_RADIUS, TEXT_BG_RADIUS, paint);

        // 绘制圆形背景
        paint.setColor(Color.WHITE);
        // Drawn after the pill so the white circle sits on top of it.
        canvas.drawCircle(left + AVATAR_DIAMETER / 2 + AVATAR_PADDING, top + AVATAR_DIAMETER / 2 + AVATAR_PADDING, AVATAR_DIAMETER / 2 + AVATAR_PADDING, paint);
        // 绘制bitmap
        canvas.drawBitmap(bitmap, null, new RectF(AVATAR_PADDING + left, AVATAR_PADDING + top, +AVATAR_PADDING + left + AVATAR_DIAMETER, AVATAR_PADDING + top + AVATAR_DIAMETER), paint);
        // 绘制name
        paint.setColor(NICK_COLOR);
        // Centres a line of height h in the avatar's upper half, e.g. diameter 56, h 20, 1dp as
        // 2px: top-2+20+(28-20)/2 = top+22.
        canvas.drawText(name, left + AVATAR_DIAMETER + AVATAR_PADDING * 2 + TEXT_LEFT_PADDING, (top - AVATAR_PADDING_ONE + rect.height() + ((AVATAR_DIAMETER / 2 - rect.height()) / 2)), paint);

        // 绘制content
        paint.setColor(TEXT_COLOR);
        // Same centring as the name, shifted down by half the diameter into the lower half.
        canvas.drawText(content, left + AVATAR_DIAMETER + AVATAR_PADDING * 2 + TEXT_LEFT_PADDING, (top - AVATAR_PADDING_ONE + AVATAR_DIAMETER / 2 + rect.height() + ((AVATAR_DIAMETER / 2 - rect.height()) / 2)), paint);

    }


}
