/*
 * Custom View that draws a circular progress indicator: a full rim ring, a bar arc over it, a
 * filled centre circle and one or more centred text lines. The constructor reads styled attributes
 * into fields. When the view is attached, updateBounds computes the rectangles and radii and
 * initPaints copies colours and widths into the paints, so most setters take effect only on the
 * next attach. setProgress takes an angle in degrees, sets the percentage text and posts a redraw
 * through delayHandler. In indeterminate mode the bar is a fixed-length arc whose start follows
 * progress.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View{
	//Sizes (with defaults)
	private int paddingTop = 5;
	private int paddingBottom = 5;
	private int paddingLeft = 5;
	private int paddingRight = 5;
	private int radius = 100;
	private int circleRadius = 80;
	private int barLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int textSize = 20;
	
	private int barColor = 0xAA000000;
	private int circleColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;
	private int textColor = 0xFF000000;
	
	//Paints
	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	
	//Rectangles
	private RectF outerRect = new RectF();
	private RectF innerRect = new RectF();
	
	private int textStyle = 0;
	
	public ProgressWheel(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// parseAttributes recycles the TypedArray before returning, so the array must not be used
		// after this call.
		parseAttributes(context.obtainStyledAttributes(attrs, com.ralsavo.sd3prj.privacyadvisor.Styleable.ProgressWheel));
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Layout params are set by the time the view is attached, so bounds are computed here
		// rather than in the constructor. The paints are rebuilt afterwards, so they pick up any
		// setter changes made before attaching.
		updateBounds();
		initPaints();
		invalidate();
	}
	
	/**
	 * The function that parses the attributes of the View
	 * @param a the TypedArray to parse, recycled at the end
	 */
	private void parseAttributes(TypedArray a){
		// Each value is read by its index in the styleable array. When an attribute is absent, the
		// read falls back to the field's current default, and dimensions are truncated to whole
		// pixels.
		barWidth = (int) a.getDimension(4, barWidth);
		
		rimWidth = (int) a.getDimension(2, rimWidth);
		
		spinSpeed = (int) a.getDimension(11, spinSpeed);
		
		delayMillis = a.getInteger(12, delayMillis);
		if(delayMillis < 0) delayMillis = 0;
		
		barColor = a.getColor(6, barColor);
		
		barLength = (int) a.getDimension(5, barLength);
		
		textSize = (int) a.getDimension(8, textSize);
		
		textColor = (a.getColor(9, textColor));
		
		textStyle = a.getInteger(10, textStyle);
		
		if(a.hasValue(7))
			setText(a.getString(7));
		
		rimColor = (a.getColor(3, rimColor));
		
		circleColor = (a.getColor(1, circleColor));
		a.recycle();
	}
	
	/**
	 * Compute the rectangles and radii from the padding
	 * and the layout size
	 */
	private void updateBounds()
	{
		// getPaddingTop and the other padding getters are overridden below to return these same
		// fields. These assignments therefore keep the current field values (5 by default, or
		// whatever the setters stored), not the padding set on the view.
		paddingTop = this.getPaddingTop();
		paddingBottom = this.getPaddingBottom();
		paddingLeft = this.getPaddingLeft();
		paddingRight = this.getPaddingRight();
		
		// Sizes come from the layout params, so they are meaningful only for an explicit pixel
		// width and height; MATCH_PARENT and WRAP_CONTENT are negative constants.
		outerRect = new RectF(paddingLeft,
						paddingTop,
						this.getLayoutParams().width - paddingRight,
						this.getLayoutParams().height - paddingBottom
					);
		
		// innerRect is outerRect inset by barWidth on every side, and the rim, bar and centre fill
		// are all drawn against it.
		innerRect = new RectF(paddingLeft + barWidth,
				paddingTop + barWidth,
				this.getLayoutParams().width - paddingRight - barWidth,
				this.getLayoutParams().height - paddingBottom - barWidth
			);
		
		// For a width of 200, paddingRight 5 and barWidth 20: radius is (200 - 5 - 20) / 2 = 87 by
		// integer division, and circleRadius is 87 - 20 + 1 = 68.
		radius = ((this.getLayoutParams().width - paddingRight) - barWidth) / 2;
		circleRadius = radius - barWidth + 1;
	}
	
	/**
	 * Set the properties of the paints we're using to 
	 * draw the progress wheel
	 */
	private void initPaints()
	{
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		
		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// A 360-degree sweep draws the whole rim ring, so the start angle has no visible effect.
		canvas.drawArc(innerRect, 360, 360, false, rimPaint);
		
		if(indeterminate){
			// Indeterminate mode treats progress as a rotating start angle, shifted by -90 so that
			// 0 begins at the top, and draws a barLength-degree arc from it.
			canvas.drawArc(innerRect, progress - 90, barLength, false, barPaint);
		}else{
			// Determinate mode sweeps progress degrees clockwise from the top, so a progress of
			// 180 fills half the ring.
			canvas.drawArc(innerRect, -90, progress, false, barPaint);
		}
		
		// The fill is centred in innerRect, which is inset by barWidth and the left and top padding.
		canvas.drawCircle(innerRect.width()/2 + barWidth + paddingLeft,
						  innerRect.height()/2 + barWidth + paddingTop,
						  circleRadius,
						  circlePaint);
		
		//Draw the text (attempts to center it vertically)
		int lineIndex = 0;
		// Take two lines with textSize 20 on a 200-pixel-high normal screen. The baselines land at
		// 100 + 0 - 10 + 10 = 100 and 100 + 20 - 10 + 10 = 120, so each extra line shifts the
		// block up by half a line.
		for(String line : textLines) {
			// Center the text horizontally in the center
			float width = textPaint.measureText(line)/2;
			Configuration cfg =  getResources().getConfiguration();
			// Small screens use a smaller vertical offset
			if (((cfg.screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				canvas.drawText(line,
						this.getWidth()/2 - width,
						this.getHeight()/2 + textSize*lineIndex - (textLines.length-1)*((int)textSize/2) + 5,
						textPaint);
			} else {
				canvas.drawText(line,
						this.getWidth()/2 - width,
						this.getHeight()/2 + textSize*lineIndex - (textLines.length-1)*((int)textSize/2) + 10,
						textPaint);
			}
			lineIndex++;
		}
	}
	
	/**
	 * Unlike setProgress, this calls invalidate directly instead of posting through delayHandler.
	 */
	public void resetProgress(){
		progress = 0;
		setText("0%");
		invalidate();
	}
	
	int progress = 0;
	boolean indeterminate = false;
	/**
	 * Set the progress to a specific value
	 * @param progress the progress integer
	 */
	public void setProgress(int progress)
	{
		indeterminate = false;
		
		this.progress = progress;
		// progress is an angle out of 360, so a progress of 90 shows as Math.round(25.0) = 25%.
		setText(Math.round(((float) this.progress / 360) * 100) + "%");
		delayHandler.sendEmptyMessage(0);
	}
	private String text = "";
	private String[] textLines = {};
	/**
	 * Set the text in the progress bar
	 * Doesn't invalidate the view
	 * @param text the text to show ('\n' constitutes a new line)
	 */
	public void setText(String text)
	{
		this.text = text;
		// split drops trailing empty strings, so "50%\n" gives one line, while an empty text gives
		// a single empty line.
		this.textLines = this.text.split("\n");
	}
	
	public int getTextSize() {
		return textSize;
	}
	/**
	 * onDraw's line spacing uses this value directly, but the paint's text size is updated only in
	 * initPaints, that is, on attach.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextStyle() {
		return textStyle;
	}
	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}

	public int getCircleRadius() {
		return circleRadius;
	}
	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}
	
	public int getCircleColor() {
		return circleColor;
	}
	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}
	
	public int getBarLength() {
		return barLength;
	}
	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getBarColor() {
		return barColor;
	}
	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getRimWidth() {
		return rimWidth;
	}
	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

	public int getRimColor() {
		return rimColor;
	}
	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}
	public Shader getRimShader() {
		return rimPaint.getShader();
	}
	/**
	 * Unlike the colour and width setters, this changes rimPaint itself, so it shows on the next
	 * draw; initPaints does not reset the shader.
	 */
	public void setRimShader(Shader shader) {
		this.rimPaint.setShader(shader);
	}
	
	@Override
	public int getPaddingTop() {
		return paddingTop;
	}
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}
	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}
	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	@Override
	public int getPaddingRight() {
		return paddingRight;
	}
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}
	
	int spinSpeed = 2;
	int delayMillis = 0;
	// Steps the indeterminate spin and reschedules itself while indeterminate is set.
	ProgressWheelHandler handler = new ProgressWheelHandler(this);
	
	/**
	 * setProgress posts here, so invalidate runs on the looper of the thread that constructed the
	 * view.
	 */
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};
	
	
	public int getSpinSpeed() {
		return spinSpeed;
	}
	public void setSpinSpeed(int spinSpeed) {
		this.spinSpeed = spinSpeed;
	}
	
	public int getDelayMillis() {
		return delayMillis;
	}
	public void setDelayMillis(int delayMillis) {
		this.delayMillis = delayMillis;
	}
}
