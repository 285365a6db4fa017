// Stand-in for SectionedRecyclerViewAdapter 1.x StatelessSection: a Section without loading/failed/empty states.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) { super(parameters); }
}
