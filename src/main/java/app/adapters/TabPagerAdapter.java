package app.adapters;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends g.m.a.q {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(g.m.a.j_2 fm) {
        super(fm, 1);
    }

    /**
     * The count follows fragments only. titles is not consulted here.
     */
    @Override
    public int c() {
        return fragments.size();
    }

}
