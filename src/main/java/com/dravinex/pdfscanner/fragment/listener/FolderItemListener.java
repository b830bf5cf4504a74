/*
 * Callbacks for a folder being picked and for refreshing the folder list.
 */
package com.dravinex.pdfscanner.fragment.listener;

import com.dravinex.pdfscanner.model.Folder;

public interface FolderItemListener
{
    void onFolderItemSelected(Folder folder);

    void onFolderRefresh();
}
