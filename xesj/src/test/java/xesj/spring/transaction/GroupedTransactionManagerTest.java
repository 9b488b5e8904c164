/*
 * Tests a manager that runs one transaction across several Spring transaction managers. It uses
 * stub managers that log their begin, commit and rollback steps to a shared list and can be made
 * to fail. The cases check the order of steps and that a failing member does not stop the others
 * from rolling back. They also check that thread-bound synchronization is left as it was found,
 * and that an empty group and a foreign status are refused.
 */
package xesj.spring.transaction;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.transaction.support.SimpleTransactionStatus;
import org.springframework.transaction.support.TransactionSynchronizationManager;

class GroupedTransactionManagerTest {

    /**
     * Shared by every LogManager of one test; JUnit creates a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<String> log = new ArrayList<>();

    /** Tranzakció menedzser, amely naplózza a lépéseit */
    class LogManager extends AbstractPlatformTransactionManager {
        private final String name;
        /**
         * Set directly by the test. When it is true, commit and rollback throw before logging, so
         * a failed step leaves no log entry.
         */
        private boolean fail;

        LogManager(String name) {
            this.name = name;
        }

        @Override
        protected Object doGetTransaction() {
            // A plain new object is enough because the stub holds nothing, and
            // AbstractPlatformTransactionManager treats it as a new transaction each time since
            // isExistingTransaction defaults to false.
            return new Object();
        }

        @Override
        protected void doBegin(Object transaction, org.springframework.transaction.TransactionDefinition definition) {
            log.add(name + " begin");
        }

        @Override
        protected void doCommit(DefaultTransactionStatus status) {
            failIfAsked();
            log.add(name + " commit");
        }

        @Override
        protected void doRollback(DefaultTransactionStatus status) {
            failIfAsked();
            log.add(name + " rollback");
        }

        private void failIfAsked() {
            if (fail) {
                throw new TransactionSystemException(name + " hiba");
            }
        }
    }

    @Test
    void opensCommitsAndRollsBackInOrder() {
        GroupedTransactionManager manager = new GroupedTransactionManager(new LogManager("a"), new LogManager("b"));
        TransactionStatus status = manager.getTransaction(new DefaultTransactionDefinition());
        manager.commit(status);
        // Members begin, and then commit, in constructor order, and no synchronization is left
        // active on the thread.
        assertEquals(List.of("a begin", "b begin", "a commit", "b commit"), log);
        assertFalse(TransactionSynchronizationManager.isSynchronizationActive());

        log.clear();
        manager.rollback(manager.getTransaction(new DefaultTransactionDefinition()));
        assertEquals(List.of("a begin", "b begin", "a rollback", "b rollback"), log);
        assertFalse(TransactionSynchronizationManager.isSynchronizationActive());
    }

    @Test
    void rollsBackTheRestWhenOneFails() {
        LogManager a = new LogManager("a");
        a.fail = true;
        GroupedTransactionManager manager = new GroupedTransactionManager(a, new LogManager("b"));
        TransactionStatus committed = manager.getTransaction(new DefaultTransactionDefinition());
        assertThrows(TransactionSystemException.class, () -> manager.commit(committed));
        TransactionStatus rolledBack = manager.getTransaction(new DefaultTransactionDefinition());
        assertThrows(TransactionSystemException.class, () -> manager.rollback(rolledBack));
        // Trace: a fails on commit, so b is rolled back instead of committed, and the group
        // rethrows a's exception. On the explicit rollback, a fails again and b is still rolled
        // back. a logs only its begins because failIfAsked throws first.
        assertEquals(List.of("a begin", "b begin", "b rollback", "a begin", "b begin", "b rollback"), log);
        assertFalse(TransactionSynchronizationManager.isSynchronizationActive());
    }

    @Test
    void keepsSynchronizationActiveBeforeGroup() {
        GroupedTransactionManager manager = new GroupedTransactionManager(new LogManager("a"), new LogManager("b"));
        // Synchronization started by the caller before getTransaction must still be active after
        // the group commits; the test clears it itself so later tests start clean.
        TransactionSynchronizationManager.initSynchronization();
        manager.commit(manager.getTransaction(new DefaultTransactionDefinition()));
        boolean active = TransactionSynchronizationManager.isSynchronizationActive();
        TransactionSynchronizationManager.clear();
        assertTrue(active);
    }

    @Test
    void refusesEmptyGroupAndForeignStatus() {
        // A group with no members is refused at construction, and commit fails with
        // ClassCastException for a status not produced by the group's getTransaction.
        assertThrows(RuntimeException.class, () -> new GroupedTransactionManager());
        GroupedTransactionManager manager = new GroupedTransactionManager(new LogManager("a"));
        assertThrows(ClassCastException.class, () -> manager.commit(new SimpleTransactionStatus()));
    }
}
