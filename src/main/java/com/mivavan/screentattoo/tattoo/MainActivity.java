/*
 * Home screen. It previews the saved tattoo when that is an image, and shows a button that
 * reflects and toggles the running state kept by PreferenceHelper. Other buttons open the creator,
 * settings or billing. Starting and stopping go through TattooHelper to TattooService. When the
 * activity is created, a tattoo that was saved as running is started again.
 */
package com.mivavan.screentattoo.tattoo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.tattoo.cropimage.CropImage;

import org.dalritro.ad.AdUtil;
import org.dalritro.ad.R;

public class MainActivity extends Activity implements TattooConst, View.OnClickListener {
    /**
     * Request codes for the editor and the creator; onActivityResult handles both the same way.
     */
    private static final int REQUEST_EDIT_TATTOO = 201;
    private static final int REQUEST_NEW_TATTOO = 202;

    private Button activeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait unless the is_xlarge integer resource equals 1.
        if(getResources().getInteger(R.integer.is_xlarge) != 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tattoo_main);
        
        findViewById(R.id.btn_create_new).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_active_tattoo).setOnClickListener(this);
        // Premium hides the upgrade button and its separator; other users get an ad and a working
        // upgrade button.
        if(BillingHelper.isPremium(this)){
            findViewById(R.id.btn_upgrade).setVisibility(View.GONE);
            findViewById(R.id.sep_upgrade).setVisibility(View.GONE);
        }
        else {
            AdUtil.setup(this, R.id.ad_container);
            findViewById(R.id.btn_upgrade).setOnClickListener(this);
        }
        // Must be assigned before refreshBtn runs a few lines below.
        activeBtn = (Button) findViewById(R.id.btn_active_tattoo);

        // The button is refreshed here only for an image tattoo; otherwise it keeps the look set
        // in the layout.
        State state = PreferenceHelper.getSavedState(this);
        if(state != null && state.type == TATTOO_TYPE.IMAGE){
            loadTattoo(state);
            refreshBtn(PreferenceHelper.getRunningState(this));
        }

        if(PreferenceHelper.getRunningState(this)){
            TattooHelper.enableTattoo(this);
        }
    }

    /**
     * Child 1 of the switcher holds the image preview and child 0 the placeholder used when there
     * is none. Tapping the image opens the editor.
     */
    private void loadTattoo(State savedState) {
        final ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.switcher_tattoo);
        switcher.setDisplayedChild(1);
        final ImageView img = (ImageView) findViewById(R.id.image_tattoo);
        img.setOnClickListener(this);
        img.setImageDrawable(savedState.createDrawable(this));
    }

    /**
     * Green background and ACTIVED text when running; the inactive background and INACTIVED text
     * otherwise.
     */
    private void refreshBtn(boolean actived) {
        activeBtn.setBackgroundResource(actived?R.drawable.btn_green_bg: R.drawable.btn_deactive_tattoo_bg);
        activeBtn.setText(actived? R.string.ACTIVED : R.string.INACTIVED);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_create_new){
            startActivityForResult(new Intent(this, TattooSelectActivity.class), REQUEST_NEW_TATTOO);
        }else if(v.getId() == R.id.image_tattoo){
            State state = PreferenceHelper.getSavedState(this);
            // The editor receives the saved State in EXTRA_STATE and reports back under
            // REQUEST_EDIT_TATTOO.
            startActivityForResult(new Intent(this, CropImage.class).putExtra(EXTRA_STATE, state), REQUEST_EDIT_TATTOO);
        }else if(v.getId() == R.id.btn_setting){
            startActivity(new Intent(this, ConfigActivity.class));
        }else if(v.getId() == R.id.btn_upgrade){
            startActivity(new Intent(this, BillingActivity.class));
        }else if(v.getId() == R.id.btn_active_tattoo){
            // The button is set from the state read before the toggle and is not read again,
            // because startService only queues the request to the service. For example,
            // running=true sends a release and shows INACTIVED.
            boolean actived = PreferenceHelper.getRunningState(this);
            if(actived){
                TattooHelper.dismissTattoo(this);
            }else{
                TattooHelper.enableTattoo(this);
            }
            refreshBtn(!actived);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the preview and button as they were.
        if(resultCode == RESULT_OK){
            switch(requestCode) {
                case REQUEST_EDIT_TATTOO:
                case REQUEST_NEW_TATTOO:
                    // Both results reload the state saved in preferences instead of reading the
                    // returned intent. As in onCreate, only an image tattoo gets a preview.
                    State state = PreferenceHelper.getSavedState(this);
                    if(state != null && state.type == TATTOO_TYPE.IMAGE)
                        loadTattoo(state);
                    else
                        ((ViewSwitcher) findViewById(R.id.switcher_tattoo)).setDisplayedChild(0);
                    // The running state is read again because the creator or editor may have
                    // started or stopped the tattoo.
                    refreshBtn(PreferenceHelper.getRunningState(this));
                    break;
            }
        }
    }
}
