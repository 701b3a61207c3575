/*
 * Shows a color picker preset to opaque red and, when the button is tapped, returns the chosen
 * color as a lowercase "#rrggbb" string in the "MESSAGE" extra with result code 2, then closes.
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rarepebble.colorpicker.ColorPickerView;

public class MehndiColorPickerDialog extends Activity {

    Button colorButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_color_picker);

        final ColorPickerView colorPicker = findViewById(R.id.colorPicker);

        colorPicker.setColor(0xFFFF0000);
        colorButton = findViewById(R.id.btncolor);
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View arg0)
            {
               // Alpha is dropped and each channel becomes two hex digits, so 0xFFFF0000 gives
               // "#ff0000".
               final String hexColor = String.format("#%02x%02x%02x", Color.red(colorPicker.getColor()), Color.green(colorPicker.getColor()),Color.blue(colorPicker.getColor()));

                Intent intent = new Intent();
                intent.putExtra("MESSAGE", hexColor);
                // The caller sees resultCode 2, not RESULT_OK.
                setResult(2, intent);
                finish();
            }
        });
    }



}
