package o;

/**
 * Opens the local rule page for the dialog's board and then dismisses the dialog. It does nothing
 * once detached or when there is no board URL.
 */
public final class LocalRuleOpenListener implements ValueConsumer {
    private BoardDeleteDialog dialog;

    @Override
    public final void accept(Object value) {
        BoardDeleteDialog boardDeleteDialog = dialog;
        if (boardDeleteDialog.getActivity() == null || boardDeleteDialog.boardInfo.boardUrl == null) {
            return;
        }
        MateApplication.openLocalRuleHtml(boardDeleteDialog.getActivity(), boardDeleteDialog.boardInfo.boardUrl);
        boardDeleteDialog.dismiss();
    }

    public LocalRuleOpenListener(BoardDeleteDialog boardDeleteDialog) {
        dialog = boardDeleteDialog;
    }
}
