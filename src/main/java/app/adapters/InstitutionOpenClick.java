/*
 * Opens InstitutionDetail for a tapped institution after recording the open with the institution's
 * name. The institution and the adapter's expo go into a Bundle stored under the "bundle" extra,
 * matching the layout of the course and counsellor clicks.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.Institution;
import app.upload.FormUploader;

import com.lantetro.expo.activities.InstitutionDetail;

public final class InstitutionOpenClick implements View.OnClickListener {
    public final InstitutionAdapter owner;
    public final Institution institution;

    @Override
    public final void onClick(View v) {
        final InstitutionAdapter adapter = this.owner;
        final Institution institution = this.institution;
        // Recorded first, so a launch that throws still leaves the record behind.
        FormUploader.recordOpened(adapter.context, "Institution", institution.name);
        final Intent intent = new Intent(adapter.context, InstitutionDetail.class);
        final Bundle extras = new Bundle();
        extras.putParcelable("institution", institution);
        extras.putParcelable("expo", adapter.expo);
        intent.putExtra("bundle", extras);
        adapter.context.startActivity(intent);
    }

    public InstitutionOpenClick(InstitutionAdapter owner, Institution institution) {
        this.owner = owner;
        this.institution = institution;
    }
}
