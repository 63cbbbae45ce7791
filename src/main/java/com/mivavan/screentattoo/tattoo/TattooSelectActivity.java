/*
 * Screen for creating a tattoo. The user picks a type from a single-choice list and may set a
 * colour effect through AdvConfigDialog, which reports back into mState through onConfigChanged.
 * On the create button, a non-image type is saved and shown at once, and the screen finishes with
 * RESULT_OK. An image type first opens a picker, then hands the state with the chosen URI to
 * CropImage, which saves and shows it. This screen finishes only when CropImage returns RESULT_OK.
 */
package com.mivavan.screentattoo.tattoo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.activity.AdvConfigDialog;
import com.mivavan.screentattoo.common.util.ColorFilterHelper;
import com.mivavan.screentattoo.tattoo.cropimage.CropImage;

import org.dalritro.ad.R;

/**
 * Creates a tattoo: the user chooses its type and effect. A live tattoo starts at once; an image
 * is picked first and then placed in CropImage.
 */
public class TattooSelectActivity extends Activity implements TattooConst, View.OnClickListener,
        AdvConfigDialog.ConfigChangedListener {
    /**
     * These request codes let onActivityResult tell the picker's answer from CropImage's.
     */
    private static final int REQUEST_PICK_IMAGE = 301;
    private static final int REQUEST_CROP_IMAGE = 302;

    // In the order of the TATTOO_TYPE codes, from 1.
    private static final int[] TYPE_NAMES = { R.string.image, R.string.clock, R.string.bubble, R.string.circle,
            R.string.pikachu, R.string.ant };

    /**
     * Collects the choices made on this screen until the tattoo is created.
     */
    private final State mState = new State();
    private ListView mTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tattoo);

        // -1 means no effect.
        mState.overlayColor = -1;
        mState.overlayMode = -1;
        mState.transparency = -1;

        String[] names = new String[TYPE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(TYPE_NAMES[i]);
        }
        mTypeList = (ListView) findViewById(R.id.gallery_tattoo);
        mTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mTypeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // The first entry, the image type, is checked from the start, so the create button finds a
        // checked row even if the user taps nothing.
        mTypeList.setItemChecked(0, true);

        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_tattoo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_effect) {
            // The dialog opens with the current values, including any -1 ones, and reports changes
            // through onConfigChanged.
            AdvConfigDialog.showDialog(this, this, mState.overlayColor, ColorFilterHelper.toMode(mState.overlayMode),
                    mState.transparency);
        } else if (v.getId() == R.id.btn_tattoo) {
            // List position plus one gives the type code: position 0 gives code 1, the image type,
            // and position 2 gives 3, the bubble.
            mState.type = TATTOO_TYPE.fromInt(mTypeList.getCheckedItemPosition() + 1);
            if (mState.type == TATTOO_TYPE.IMAGE) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            } else {
                // The state is saved before the tattoo is created, and the caller then gets
                // RESULT_OK.
                PreferenceHelper.saveState(this, mState);
                TattooHelper.createTattoo(this, mState);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onConfigChanged(int alpha, int overlayColor, PorterDuff.Mode mode) {
        mState.transparency = alpha;
        mState.overlayColor = overlayColor;
        mState.overlayMode = ColorFilterHelper.toInt(mode);
    }

    @Override
    public void onConfigDismiss() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a cancelled CropImage leaves this screen open, so the user can
        // choose another type.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            // The picture is not placed yet: CropImage sets the rect of the current orientation.
            mState.imageUri = data.getData().toString();
            mState.rectPort = new RectF();
            mState.rectLand = new RectF();
            startActivityForResult(new Intent(this, CropImage.class).putExtra(EXTRA_STATE, mState),
                    REQUEST_CROP_IMAGE);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // CropImage has already saved and created the tattoo, so this screen only passes
            // RESULT_OK on.
            setResult(RESULT_OK);
            finish();
        }
    }
}
