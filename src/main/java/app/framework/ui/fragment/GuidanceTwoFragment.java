package app.framework.ui.fragment;

import android.content.Intent;
import android.view.View;

import app.framework.ui.activity.MainActivity;

import com.sigma.news.R;

/**
 * Last onboarding page: its button leaves the guide for MainActivity, as the one-page guide's skip
 * button does.
 */
public class GuidanceTwoFragment extends BaseFragment {

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public GuidanceTwoFragment() {
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_guid_two, null);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the guide's activity keeps Back from returning to the guide.
                getActivity().finish();
            }
        });
        return view;
    }
}
