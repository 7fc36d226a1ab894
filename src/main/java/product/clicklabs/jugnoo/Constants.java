package product.clicklabs.jugnoo;

public class Constants {

    /** Which of the upcoming/past filters of the history screen are on. */
    public enum HistoryFilterSelection {
        BOTH_FILTER_NOT_SELECTED(0), UPCOMING_FILTER_SELECTED(1), PAST_FILTER_SELECTED(2), BOTH_FILTER_SELECTED(3);

        private final int status;

        HistoryFilterSelection(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** Status of the user's documents. */
    public enum DocStatuses {
        NOT_UPLOADED(0), APPROVAL_PENDING(1), REJECTED(3);

        private final int status;

        DocStatuses(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** Which recurring rides a cancellation covers. */
    public enum Recurring {
        RECURRINGONCE, RECURRINGWEEK
    }
}
