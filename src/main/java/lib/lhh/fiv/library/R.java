package lib.lhh.fiv.library;

public final class R {

	public static final class attr {

		public static final int actualImageScaleType = 0x7f01008b;
		public static final int fadeDuration = 0x7f010080;
		public static final int viewAspectRatio = 0x7f010081;
		public static final int placeholderImage = 0x7f010082;
		public static final int placeholderImageScaleType = 0x7f010083;
		public static final int retryImage = 0x7f010084;
		public static final int retryImageScaleType = 0x7f010085;
		public static final int failureImage = 0x7f010086;
		public static final int failureImageScaleType = 0x7f010087;
		public static final int progressBarImage = 0x7f010088;
		public static final int progressBarImageScaleType = 0x7f010089;
		public static final int progressBarAutoRotateInterval = 0x7f01008a;
		public static final int backgroundImage = 0x7f01008c;
		public static final int overlayImage = 0x7f01008d;
		public static final int pressedStateOverlayImage = 0x7f01008e;

		public static final int roundAsCircle = 0x7f01008f;
		public static final int roundedCornerRadius = 0x7f010090;
		public static final int roundTopLeft = 0x7f010091;
		public static final int roundTopRight = 0x7f010092;
		public static final int roundBottomRight = 0x7f010093;
		public static final int roundBottomLeft = 0x7f010094;
		public static final int roundWithOverlayColor = 0x7f010095;

		public static final int roundingBorderWidth = 0x7f010096;
		public static final int roundingBorderColor = 0x7f010097;
		public static final int roundingBorderPadding = 0x7f010098;
	}
	
	public static final class id {
		
		public static final int none = 0x7f0d0046;
		public static final int fitXY = 0x7f0d0067;
		public static final int center = 0x7f0d0054;
		public static final int centerCrop = 0x7f0d0062;
		public static final int centerInside = 0x7f0d0063;
		public static final int fitCenter = 0x7f0d0064;
		public static final int fitStart = 0x7f0d0066;
		public static final int fitEnd = 0x7f0d0065;
		public static final int focusCrop = 0x7f0d0068;
		
	}

	public static final class styleable {
	}
}
