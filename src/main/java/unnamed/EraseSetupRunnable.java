package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;
import fantasy.tajmahalphotoeditor.Activity.EraseActivity;
import fantasy.tajmahalphotoeditor.subfile.DrawingView;

/**
 * Builds the erase screen's two views on the editor's picture and puts them in mainLayout:
 * maskView, a faint copy of the original shown only in restore mode, beneath drawingView, the
 * view that is erased. Undo and redo start disabled and follow drawingView's history.
 */
public class EraseSetupRunnable implements Runnable {
    private final EraseActivity activity;

    public EraseSetupRunnable(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap picture = Edit_Activity.sourceBitmap;

        activity.maskView = new DrawingView(activity, picture);
        activity.maskView.setAlpha(0.3f);
        activity.maskView.setDrawingEnabled(false);
        activity.maskView.setVisibility(View.GONE);

        activity.drawingView = new DrawingView(activity, picture);
        activity.drawingView.undoRedoListener = new DrawingView.UndoRedoListener() {
            @Override
            public void setUndoEnabled(boolean enabled) {
                activity.undoImage.setEnabled(enabled);
            }

            @Override
            public void setRedoEnabled(boolean enabled) {
                activity.redoImage.setEnabled(enabled);
            }
        };

        activity.mainLayout.addView(activity.maskView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.mainLayout.addView(activity.drawingView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.undoImage.setEnabled(false);
        activity.redoImage.setEnabled(false);
    }
}
