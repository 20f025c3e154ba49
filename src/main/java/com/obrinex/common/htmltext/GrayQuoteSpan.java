/*
 * Draws a quote-style stripe in the leading margin of every line it covers, light gray by default,
 * and can be written to a Parcel. The reserved margin is the stripe plus a gap, 12 + 36 = 48
 * pixels, and only the stripe is painted. Parceling reports type 9 and writes the color, adding
 * both widths from API 28.
 */
package com.obrinex.common.htmltext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.style.LeadingMarginSpan;

public class GrayQuoteSpan implements LeadingMarginSpan, ParcelableSpan {
	private static final int STRIPE_WIDTH = 12;
	private static final int GAP_WIDTH = 36;

	private final int mColor;

	public GrayQuoteSpan() {
		mColor = 0xffdddddd;
	}

	public GrayQuoteSpan(int color) {
		mColor = color;
	}

	/**
	 * Reads back what writeToParcel writes.
	 */
	public GrayQuoteSpan(Parcel src) {
		mColor = src.readInt();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			src.readInt();
			src.readInt();
		}
	}

	@Override
	public int getSpanTypeId() {
		return 9;
	}

	/** The framework's hidden twins of getSpanTypeId and writeToParcel, abstract in the full android jar. */
	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}

	public void writeToParcelInternal(Parcel dest, int flags) {
		writeToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mColor);
		// Type 9 is read back as the framework's QuoteSpan, which from API 28 reads its stripe and
		// gap widths too.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			dest.writeInt(STRIPE_WIDTH);
			dest.writeInt(GAP_WIDTH);
		}
	}

	public int getColor() {
		return mColor;
	}

	@Override
	public int getLeadingMargin(boolean first) {
		return STRIPE_WIDTH + GAP_WIDTH;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
	                              int baseline, int bottom, CharSequence text, int start, int end,
	                              boolean first, Layout layout) {
		// The Paint is shared with text drawing, so its style and color are saved here and
		// restored afterwards; leaving them changed would tint the text that follows.
		Paint.Style orgstype = p.getStyle();
		int orgcolor = p.getColor();
		p.setStyle(Paint.Style.FILL);
		p.setColor(mColor);

		// dir is +1 or -1, so in right-to-left text the stripe grows leftward; with x=500 and
		// dir=-1 it spans 488 to 500.
		c.drawRect(x, top, x + dir * STRIPE_WIDTH, bottom, p);

		p.setStyle(orgstype);
		p.setColor(orgcolor);
	}
}
