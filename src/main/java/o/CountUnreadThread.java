package o;

final class CountUnreadThread extends Thread {
    private BoardViewModel viewModel;

    CountUnreadThread(BoardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        super.run();

        BoardViewModel vm = this.viewModel;
        BookmarkStore store = DatabaseProvider.getRemoteSource();
        // Builds the board's name clause, then " AND flag=?" with argument "0". The count is cast
        // to int and posted to unreadCount.
        BookmarkStore.Query query = new BookmarkStore.Query().whereName(vm.boardId);
        if (query.selection.length() > 0) {
            query.selection.append(" AND ");
        }
        query.selection.append("flag=?");
        query.args.add("0");
        long count = store.countMatching(query);
        vm.unreadCount.postValue((int) count);
    }
}
