package fantasy.tajmahalphotoeditor.subfile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.tajmahalphotoeditor.R;

/**
 * Takes a text for a text sticker. Done draws it into textBitmap, sized to the text, and returns
 * RESULT_OK to the editor, which adds the bitmap as a sticker. An empty text is refused.
 */
public class TextActivity extends AppCompatActivity {
    public static Bitmap textBitmap;
    public EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                // An empty text would give a bitmap 0 pixels wide, which can't be made.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(TextActivity.this, R.string.empty_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(64);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
