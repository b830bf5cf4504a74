/*
 * Single callback fired when a folder changes.
 */
package com.dravinex.pdfscanner.fragment.listener;

import com.dravinex.pdfscanner.model.Folder;

public interface FolderListener
{
    void onFolderChanged(Folder folder);
}
