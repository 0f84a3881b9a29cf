/*
 * Handles a tap on a counsellor in TalkToCounsellorAdapter by recording the open through
 * FormUploader and then starting SessionActivity. The counsellor and the adapter's institution and
 * expo travel inside one Bundle stored under the "bundle" extra, so the receiver must unwrap that
 * bundle before reading them.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.Counsellor;
import app.upload.FormUploader;

import com.lantetro.expo.activities.SessionActivity;

public final class CounsellorTalkClick implements View.OnClickListener {
    public final TalkToCounsellorAdapter owner;
    public final Counsellor counsellor;

    @Override
    public final void onClick(View view) {
        TalkToCounsellorAdapter talkToCounsellorAdapter = owner;
        // Recorded before the launch, so the record exists even if startActivity throws.
        FormUploader.recordOpened(talkToCounsellorAdapter.context, "Talk To Counsellor", counsellor.name);
        Intent intent = new Intent(talkToCounsellorAdapter.context, SessionActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable("counsellor", counsellor);
        extras.putParcelable("institution", talkToCounsellorAdapter.institution);
        extras.putParcelable("expo", talkToCounsellorAdapter.expo);

        intent.putExtra("bundle", extras);
        talkToCounsellorAdapter.context.startActivity(intent);
    }

    public CounsellorTalkClick(TalkToCounsellorAdapter owner, Counsellor counsellor) {
        this.owner = owner;
        this.counsellor = counsellor;
    }
}
