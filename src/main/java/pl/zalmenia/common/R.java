package pl.zalmenia.common;

// ==== ORIGINAL ANDROID R CLASS ====
public final class R {

	public static final class style {
		public static final int TransDlg = 2131099648;
	}
}
