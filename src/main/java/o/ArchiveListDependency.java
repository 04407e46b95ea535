package o;

import javax.inject.Inject;

/**
 * ArchiveListViewModel's injected dependency (its third constructor argument). The view model
 * keeps it and calls no member of it.
 */
public final class ArchiveListDependency {
    @Inject
    public ArchiveListDependency() {
    }
}
