/*
 * Stores one TransactionStatus per grouped manager, in the order they were opened, so commit and
 * rollback can pair status i with manager i.
 */
package xesj.spring.transaction;

import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.SimpleTransactionStatus;

/** A csoportosított tranzakciók állapotainak tárolására szolgál */
public class GroupedTransactionStatus extends SimpleTransactionStatus {

    private final List<TransactionStatus> statusList = new ArrayList<>();

    void add(TransactionStatus ts) {
        statusList.add(ts);
    }

    /**
     * An index beyond the added statuses throws IndexOutOfBoundsException from the list.
     */
    TransactionStatus get(int i) {
        return statusList.get(i);
    }

}
