package fantasy.tajmahalphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.tajmahalphotoeditor.R;

/**
 * The launcher screen. Its button picks a photo from the gallery and hands the picked URI's string
 * to CropActivity in the "image_Uri" extra. Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity {
    public static final int PICK_IMAGE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick returns no data and leaves this screen as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            Intent crop = new Intent(MainActivity.this, CropActivity.class);
            crop.putExtra("image_Uri", intent.getData().toString());
            startActivity(crop);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, Back_Activity.class));
        finish();
    }
}
