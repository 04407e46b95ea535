package o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import jp.lorvavan.a2chMate.client.cloudflare.ChallengeParam;

/**
 * The Cloudflare challenge as a dialog (BaseActivity2 shows it when AppEvents.CF_CHALLENGE
 * fires): it hosts CloudflareChallengeFragment, which loads the challenge page for the parameter
 * under "challengeParam".
 */
public class ChallengeDialog extends DialogFragment {

    public static ChallengeDialog newInstance(ChallengeParam challengeParam) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("challengeParam", challengeParam);
        ChallengeDialog dialog = new ChallengeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(android.R.id.content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore the child fragment is restored by the child fragment manager.
        if (savedInstanceState == null) {
            ChallengeParam challengeParam = requireArguments().getParcelable("challengeParam");
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), CloudflareChallengeFragment.newInstance(challengeParam))
                    .commit();
        }
    }
}
