/*
 * Shows either the privacy text or the user agreement in one TextView, reading the whole text from
 * a bundled asset file and setting the title to match.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixranex.lsintell.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LSAgreementActivity extends LSBaseActivity {

    @BindView(R.id.agreement_txt)
    TextView txt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);

        initTitleView(findViewById(R.id.view_agreement_title));

        String agree;
        // The boolean extra "private" picks the privacy file, decoded as GBK, over the agreement
        // file, decoded as UTF-8. When the extra is absent it defaults to the agreement.
        if(getIntent().getBooleanExtra("private", false)){
            titleName.setText("用户隐私");
            agree = getFromAssetsGbk("UserPrivate.txt");
        }else{
            titleName.setText(R.string.ls_text_user_agreement);
            agree = getFromAssets("UserAgreement.txt");
        }
        txt.setText(agree);
    }

    /**
     * Reads the asset line by line and joins the lines with no separator, so line breaks in the
     * file are dropped. Any failure to open or decode prints the stack trace and yields an empty
     * string.
     */
    public String getFromAssets(String fileName){
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName),"UTF-8");
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String result="";
            while((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works the same as getFromAssets but decodes the bytes as GBK.
     */
    public String getFromAssetsGbk(String fileName){
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName),"GBK");
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String result="";
            while((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
