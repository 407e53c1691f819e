/*
 * Holds integer constants in two nested classes: index constants together with the int arrays they
 * index, and a set of view identifiers. Nothing here runs; other code only reads these values.
 */
package unnamed;

public final class AppResourceIds {
  public static final class StyleableIds {
/**
 * Each FontFamilyFont_* value is a position in the FontFamilyFont array. Declaration order is not
 * index order: android_fontWeight is 1 and android_fontStyle is 2, and
 * FontFamilyFont_fontStyle=0x4 selects the fifth entry.
 */
public static final int FontFamilyFont_android_font=0x0;
public static final int FontFamilyFont_android_fontStyle=0x2;
public static final int FontFamilyFont_android_fontWeight=0x1;
public static final int FontFamilyFont_font=0x3;
public static final int FontFamilyFont_fontStyle=0x4;
public static final int FontFamilyFont_fontWeight=0x5;
/**
 * Each FontFamily_* value is a position in the FontFamily array, from 0 to 5. For example,
 * FontFamily_fontProviderQuery=0x5 selects the last of its six entries.
 */
public static final int FontFamily_fontProviderAuthority=0x0;
public static final int FontFamily_fontProviderCerts=0x1;
public static final int FontFamily_fontProviderFetchStrategy=0x2;
public static final int FontFamily_fontProviderFetchTimeout=0x3;
public static final int FontFamily_fontProviderPackage=0x4;
public static final int FontFamily_fontProviderQuery=0x5;
/**
 * The entry order must stay in step with the FontFamily_* indices; reordering it silently changes
 * what each index selects.
 */
public static final int[] FontFamily={
			0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 
			0x7f0400db, 0x7f0400dc};
public static final int[] FontFamilyFont={
			0x01010532, 0x01010533, 0x0101053f, 0x7f0400d5, 
			0x7f0400dd, 0x7f0400de};
  }
  public static final class ViewIds {
/**
 * No two ViewIds fields share a value, so each one tells its view apart from the others.
 */
public static final int action_container=0x7f090047;
public static final int action_divider=0x7f090049;
public static final int action_image=0x7f09004a;
public static final int action_text=0x7f090051;
public static final int actions=0x7f090052;
public static final int async=0x7f09006e;
public static final int blocking=0x7f090077;
public static final int chronometer=0x7f0900a1;
public static final int forever=0x7f09014a;
public static final int icon=0x7f0901cd;
public static final int icon_group=0x7f0901ce;
public static final int info=0x7f0901dc;
public static final int italic=0x7f0901f5;
public static final int line1=0x7f09032d;
public static final int line3=0x7f09032e;
public static final int normal=0x7f0903ab;
public static final int notification_background=0x7f0903ae;
public static final int notification_main_column=0x7f0903af;
public static final int notification_main_column_container=0x7f0903b0;
public static final int right_icon=0x7f09044c;
public static final int right_side=0x7f09044d;
public static final int tag_transition_group=0x7f0905a2;
public static final int text=0x7f0905a5;
public static final int text2=0x7f0905a6;
public static final int time=0x7f0905c5;
public static final int title=0x7f0905cd;
  }
}
