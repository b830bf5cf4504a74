/*
 * Dialog for creating or editing a folder, where the user types a name and picks one of twelve
 * colors. Arguments, when present, mark it as an edit and supply the folder id, current color and
 * name; without them it creates a new folder. onCreateDialog builds the layout, draws the swatches
 * through addColorSwatches, and wires ConfirmClickListener, NameTextWatcher and
 * ColorSwatchClickListener, which read and write selectedColor, colors, isNewFolder, folderId and
 * callback directly. The callback must be set with setCallback before the user confirms.
 */
package com.dravinex.pdfscanner.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravinex.pdfscanner.R;

import java.util.ArrayList;
import java.util.List;

public final class FolderDialogFragment extends DialogFragment {
  FolderSaveListener callback;
  /**
   * Empty means no swatch is selected; otherwise it is compared as a string against the entries of
   * colors.
   */
  String selectedColor = "";
  List colors;
  private String folderName;
  /**
   * Stays true unless arguments are supplied; when false, ConfirmClickListener looks the folder up
   * by folderId.
   */
  boolean isNewFolder = true;
  long folderId;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, with its selectedColor and callback, across activity recreation.
    setRetainInstance(true);

    if (getArguments() != null) {
      isNewFolder = false;
      folderId = getArguments().getLong("folder_id");
      selectedColor = getArguments().getString("folder_color");
      folderName = getArguments().getString("folder_name");
    }

    // The 9 is only the initial capacity; the list grows to hold all twelve colors.
    colors = new ArrayList(9);
    colors.add("#47b4e4");
    colors.add("#46bd63");
    colors.add("#735fa4");
    colors.add("#e66da4");
    colors.add("#e6865a");
    colors.add("#e6545a");
    colors.add("#919fa6");
    colors.add("#459f9d");
    colors.add("#ebcd00");
    colors.add("#1e5ab8");
    colors.add("#ae7354");
    colors.add("#913b5a");
  }

  public final void setCallback(FolderSaveListener listener) {
    this.callback = listener;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Releases the reference to the listener once the fragment is destroyed.
    callback = null;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View pickerLayout = inflater.inflate(R.layout.color_picker, null);
    LinearLayout colorsLayout = (LinearLayout) pickerLayout.findViewById(R.id.colors_layout);
    EditText folderNameInput = (EditText) pickerLayout.findViewById(R.id.folder_name);
    // An edit starts with the stored name; a new folder starts empty.
    folderNameInput.setText(isNewFolder ? "" : folderName);
    folderNameInput.setLines(1);
    folderNameInput.setMaxLines(1);

    addColorSwatches(colorsLayout);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(pickerLayout);
    builder.setPositiveButton(R.string.INFO_OK, new ConfirmClickListener(this, folderNameInput));
    builder.setNegativeButton(R.string.INFO_CANCEL, new CancelClickListener());

    AlertDialog nameDialog = builder.create();
    // The watcher needs the created dialog to reach its positive button, so it is attached after
    // create().
    folderNameInput.addTextChangedListener(new NameTextWatcher(folderNameInput, nameDialog));
    return nameDialog;
  }

  /**
   * Rebuilds every swatch from scratch and packs them four to a row; it runs when the dialog is
   * created and again on each swatch click.
   */
  final void addColorSwatches(LinearLayout targetLayout) {
    targetLayout.removeAllViews();
    LinearLayout colorsRow = new LinearLayout(getActivity());
    LinearLayout.LayoutParams rowLayoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    colorsRow.setLayoutParams(rowLayoutParams);

    int colorIndex;
    // With 12 colors the rows complete after indices 3, 7 and 11, giving three full rows of four.
    for (colorIndex = 0; colorIndex < colors.size(); ++colorIndex) {
      View colorSwatch = new View(getActivity());
      // Size and margins are raw pixels, not dp.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
      layoutParams.setMargins(12, 12, 12, 12);
      colorSwatch.setLayoutParams(layoutParams);
      int colorValue = Color.parseColor((String) colors.get(colorIndex));

      GradientDrawable gradientDrawable;
      // The selected color gets a solid fill; the others get a transparent fill so only the ring
      // shows.
      if (!TextUtils.isEmpty(selectedColor) && selectedColor.equals(colors.get(colorIndex))) {
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorValue, colorValue});
      } else {
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0, 0});
      }

      gradientDrawable.setShape(GradientDrawable.OVAL);
      // The 10-pixel stroke in the swatch's own color draws the ring that every swatch shows.
      gradientDrawable.setStroke(10, colorValue);
      gradientDrawable.setCornerRadius(10.0F);
      colorSwatch.setBackgroundDrawable(gradientDrawable);
      colorSwatch.setOnClickListener(new ColorSwatchClickListener(this, colorIndex, targetLayout));
      colorsRow.addView(colorSwatch);
      // Once a row holds four swatches it is attached to the target and a fresh row is started.
      if (colorsRow.getChildCount() == 4) {
        targetLayout.addView(colorsRow);
        colorsRow = new LinearLayout(getActivity());
        colorsRow.setLayoutParams(
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
    }
  }
}
