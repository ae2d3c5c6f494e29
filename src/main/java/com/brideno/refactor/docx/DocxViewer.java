/*
 * A fragment showing the last path segment of a document URL and an Open button. The button sends
 * ACTION_VIEW with the Word document MIME type to whichever app handles it. newInstance stores the
 * URL and a tab id in the arguments, and onCreateView reads only the URL.
 */
package com.brideno.refactor.docx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;
import com.brideno.core.R;

/**
 * Names a Word document and hands it to the system's viewer when "Open" is tapped.
 */
public class DocxViewer extends LVAFragment {

    public static DocxViewer newInstance(String url, String tabId) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("tabId", tabId);
        DocxViewer fragment = new DocxViewer();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_docx_viewer, container, false);
        // Requires a non-null url argument, because Uri.parse throws on null.
        final Uri uri = Uri.parse(getArguments().getString("url"));
        TextView name = view.findViewById(R.id.docx_name);
        // For a URL ending in /files/report.docx the shown name is report.docx. A query string
        // does not form part of it.
        name.setText(uri.getLastPathSegment());
        view.findViewById(R.id.docx_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Setting data and type together matters: setType alone would clear the data URI,
                // and setData alone would clear the type.
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(v.getContext(), R.string.no_viewer_for_file, Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }
}
