/*
 * Chooses the bank name text and logo images shown in views that the caller supplies, and keeps no
 * state of its own between calls. Each call receives a Context and its target views, loads
 * packaged drawables into them through Picasso and sets their visibility directly.
 * setBankLogoByCode matches a bank code without regard to case, loads one drawable into both of
 * two views, and shows one view while hiding the other. The two showBharatConnectLogo methods
 * always load a fixed pair of drawables instead of consulting any code. getDefaultLogoResId hands
 * out a drawable id without needing an instance.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbanking.tgmcb.tgmcb.R;
import com.squareup.picasso.Picasso;

/**
 * Has no fields, so one instance can serve any number of screens; everything a method changes
 * lives in the views passed to it, and calls on different views do not affect each other.
 */
public class BankLogoHelper {

    public void setBankName(TextView bankNameTextView) {
        // The text is a fixed literal, not derived from any argument or bank code, so every caller
        // gets the same name whatever bank is in use.
        bankNameTextView.setText("Example Savings Society");
    }

    public void resetBankName(TextView bankNameTextView) {
    }

    /**
     * Loads bharat_connect into bankLogo and homeicon into homeLogo, then shows bankLogo and hides
     * homeLogo. homeLogo still receives its drawable even though it ends up GONE, so it already
     * holds the home icon if other code later makes it visible. Picasso delivers images
     * asynchronously, so the visibility changes take effect at once while the pictures may appear
     * slightly later.
     */
    public void showBharatConnectLogo(String bankId, ImageView bankLogo, Context context, ImageView homeLogo) {
        Picasso.with(context).load(R.drawable.bharat_connect).into(bankLogo);
        Picasso.with(context).load(R.drawable.homeicon).into(homeLogo);
        bankLogo.setVisibility(View.VISIBLE);
        homeLogo.setVisibility(View.GONE);
        // Passing null drops any click listener set on bankLogo earlier, so a handler attached
        // while another logo was shown does not stay active on this one.
        bankLogo.setOnClickListener(null);
    }

    /**
     * Same as showBharatConnectLogo, and also hides a third view. Nothing is loaded into
     * thirdLogo, so it keeps its old drawable if it is shown again later.
     */
    public void showBharatConnectLogoWithThirdView(String bankId, ImageView bankLogo, Context context, ImageView homeLogo, ImageView thirdLogo) {
        // Repeats the steps of showBharatConnectLogo instead of calling it, so a change to either
        // method's drawables or visibility rules has to be copied into the other to keep them
        // alike.
        Picasso.with(context).load(R.drawable.bharat_connect).into(bankLogo);
        Picasso.with(context).load(R.drawable.homeicon).into(homeLogo);
        bankLogo.setVisibility(View.VISIBLE);
        homeLogo.setVisibility(View.GONE);
        thirdLogo.setVisibility(View.GONE);
        bankLogo.setOnClickListener(null);
    }


    /**
     * Static, so callers can get this id without creating a helper. It returns the same drawable
     * that setBankLogoByCode loads for the code TGMCB, not the one it falls back to for unknown
     * codes.
     */
    public static int getDefaultLogoResId(){
        return R.drawable.logo_tgmcb;
    }


    // Shows the logo for the given bank code in both views; unknown codes get the default logo.
    public void setBankLogoByCode(String bankCode, ImageView bankLogo, Context context, ImageView second_view) {
        // bankCode must not be null, because equalsIgnoreCase is called on it and a null reference
        // throws NullPointerException here. Each test compares the whole string ignoring case, so
        // "knsb" or "Knsb" takes this branch, while " KNSB" with a leading space matches no branch
        // and reaches the final else. The first matching branch wins and the rest are skipped, so
        // an unknown code is compared against every listed code before reaching the fallback.
        if (bankCode.equalsIgnoreCase("KNSB")) {
            // The usual layout: bankLogo is shown and second_view is hidden. Visibility is set
            // before the load calls, so the hidden view is already GONE when its image arrives.
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            // Both views get the same drawable whatever their visibility, so toggling visibility
            // later shows the matching logo without calling this method again. Picasso replaces an
            // earlier pending request for the same view, so a quick second call with another code
            // ends with the later logo.
            Picasso.with(context).load(R.drawable.logo_knsb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_knsb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("RCCB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_rccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_rccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MCUB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mcub).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mcub).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MSCX")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mscx).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mscx).into(second_view);
        } else if (bankCode.equalsIgnoreCase("DADCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_dadccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_dadccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("AJMSB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_ajmsb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ajmsb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("EDB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_edb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_edb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("IPCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_ipcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ipcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KDCC")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kdcc).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kdcc).into(second_view);
        } else if (bankCode.equalsIgnoreCase("CDCC")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_cdcc).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_cdcc).into(second_view);
        } else if (bankCode.equalsIgnoreCase("BLRY")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_blry).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_blry).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KSCAB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kscab).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kscab).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MCDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mcdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mcdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("APRB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_aprb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_aprb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("VSBL")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_vsbl).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_vsbl).into(second_view);
        } else if (bankCode.equalsIgnoreCase("VDCC")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_vdcc).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_vdcc).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KHDC")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_khdc).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_khdc).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MCT")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mct).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mct).into(second_view);
        } else if (bankCode.equalsIgnoreCase("DUDC")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_dudc).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_dudc).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KVGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kvgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kvgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("APGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_apgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_apgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MCAB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mcab).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mcab).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MPAB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mpab).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mpab).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SPCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_spcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_spcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("APGVB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_apgvb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_apgvb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SRGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            // This drawable is named srgb without the logo_ prefix used by the other branches, so
            // a renaming of logo resources has to treat it separately.
            Picasso.with(context).load(R.drawable.srgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.srgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("TGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_tgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_tgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("TGMCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_tgmcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_tgmcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MRB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mrb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mrb).into(second_view);

        } else if (bankCode.equalsIgnoreCase("UTGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_utgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_utgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MZRB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mzrb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mzrb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("APCOB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_apcob).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_apcob).into(second_view);
        } else if (bankCode.equalsIgnoreCase("CRGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_crgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_crgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SCUB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_scub).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_scub).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KBSB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_kbsb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kbsb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("FNCB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_fncb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_fncb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KESCB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            // KESCB loads logo_kescb_new rather than a resource named like the code, so the code
            // and the drawable name differ here.
            Picasso.with(context).load(R.drawable.logo_kescb_new).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kescb_new).into(second_view);
        } else if (bankCode.equalsIgnoreCase("COB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_cob).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_cob).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JJSB")) {
            bankLogo.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.logo_jjsb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jjsb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("PMNB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_pmnb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_pmnb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("BCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_bccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_bccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("BKDCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_bkdcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_bkdcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("RDCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_rdcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_rdcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_sdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_sdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("VLCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_vlcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_vlcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KTCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_ktcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ktcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("CSCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_cscb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_cscb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JSKRB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_jskrb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jskrb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("ADCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_adcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_adcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("GSCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_gscb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_gscb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("GSSBN")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_gssbn).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_gssbn).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KACB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kacb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kacb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JRGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_jrgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jrgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("RMGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_rmgb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_rmgb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("BEDCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_bedcb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_bedcb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MUCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mucb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mucb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("DCCBVSP")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_dccbvsp).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_dccbvsp).into(second_view);
        } else if (bankCode.equalsIgnoreCase("TUTCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_tutccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_tutccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("TGCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_tgccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_tgccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("BDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_bdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_bdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KRICCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kriccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kriccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("GTRCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_gtrccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_gtrccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("CTDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_ctdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ctdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("ECCBVSP")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_eccbvsp).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_eccbvsp).into(second_view);
        } else if (bankCode.equalsIgnoreCase("NLRCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_nlrccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_nlrccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("RUCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_rucb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_rucb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JSKBVI")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_jskbvi).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jskbvi).into(second_view);
        } else if (bankCode.equalsIgnoreCase("VCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_vccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_vccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("MUGB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_mugb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_mugb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JSKBRJN")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_jskbrjn).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jskbrjn).into(second_view);
        } else if (bankCode.equalsIgnoreCase("DCCBVSP")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_dccbvsp).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_dccbvsp).into(second_view);
        } else if (bankCode.equalsIgnoreCase("EDCCBK")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_edccbk).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_edccbk).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KKDCC")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kkdcc).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kkdcc).into(second_view);
        } else if (bankCode.equalsIgnoreCase("TNSCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_tnscb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_tnscb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SVGCBK")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_svgcbk).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_svgcbk).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SKLCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_sklccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_sklccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("CTRDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_ctrdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ctrdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JSKBJDP")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_jskbjdp).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jskbjdp).into(second_view);
        } else if (bankCode.equalsIgnoreCase("WBSCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_wbscb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_wbscb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("HDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_hdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_hdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("JSKBA")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_jskba).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_jskba).into(second_view);
        } else if (bankCode.equalsIgnoreCase("NDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_ndccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ndccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("TDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_tdccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_tdccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("SUDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_sudccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_sudccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("HSNDB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_hsndb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_hsndb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("LDCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_ldccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_ldccb).into(second_view);
        } else if (bankCode.equalsIgnoreCase("KDPCCB")) {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_kdpccb).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_kdpccb).into(second_view);
        } else {
            bankLogo.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.logo_cedge).into(bankLogo);
            Picasso.with(context).load(R.drawable.logo_cedge).into(second_view);
        }
    }
}
