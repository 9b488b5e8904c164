package xesj.spring.transaction;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Több tranzakció menedzsert csoportosít.
 * Az így csoportosított tranzakciókat egy lépésben indítja,
 * egy lépésben véglegesíti, illetve egy lépésben görgeti vissza.
 * <p>Meghatározott lépéssorrendben dolgozik:
 * <pre><code>
 //-----------------------------------------------------------
 // 1) tranzakciók megnyitása sorrendben
 TransactionStatus s1 = txManager1.getTransaction(definition)
 TransactionStatus s2 = txManager2.getTransaction(definition)
 ...
 TransactionStatus sN = txManagerN.getTransaction(definition)

 //-----------------------------------------------------------
 // 2) művelet

 //-----------------------------------------------------------
 // 3) tranzakciók véglegesítése (commit) sorrendben, vagy visszagörgetése (rollback)
 txManager1.commit(s1) // vagy txManagerX.rollback(sX);
 txManager2.commit(s2) // vagy txManagerX.rollback(sX);
 ...
 txManagerN.commit(sN) // vagy txManagerX.rollback(sX);
 //-----------------------------------------------------------
 * </code></pre>
 */
public class GroupedTransactionManager implements PlatformTransactionManager {

    /**
     * Order matters: transactions open, commit and roll back in this array order.
     */
    private final PlatformTransactionManager[] managers;

    public GroupedTransactionManager(PlatformTransactionManager... managers) {
        // At least one manager is required, because an empty group would return a status with
        // nothing behind it.
        if (managers == null || managers.length == 0) {
            throw new RuntimeException("Legalább egy tranzakció menedzser megadása kötelező!");
        }
        this.managers = managers;
    }

    /**
     * Tranzakciók megnyitása az összes menedzseren a {@link TransactionDefinition} paraméterben megadott tranzakció definíció alapján.
     *
     * @param definition tranzakció definíció
     * @return {@link GroupedTransactionStatus}
     */
    @Override
    public TransactionStatus getTransaction(TransactionDefinition definition) {
        GroupedTransactionStatus groupedStatus = new GroupedTransactionStatus();
        for (PlatformTransactionManager manager : managers) {
            TransactionStatus status = manager.getTransaction(definition);
            // Inner status i belongs to managers[i]. commit and rollback depend on this index
            // pairing.
            groupedStatus.add(status);
        }
        return groupedStatus;
    }

    /**
     * Az összes tranzakció véglegesítése.
     *
     * @param status tranzakció-állapot leíró objektum
     */
    @Override
    public void commit(TransactionStatus status) {
        // Only a status returned by this manager's getTransaction is accepted. Any other
        // TransactionStatus throws ClassCastException.
        GroupedTransactionStatus groupedStatus = (GroupedTransactionStatus) status;
        // Commits run first to last, in the same order the transactions were opened.
        boolean activated = false;
        for (int i = 0; i < managers.length; i++) {
            activated |= activateSynchronization();
            try {
                managers[i].commit(groupedStatus.get(i));
            } catch (RuntimeException | Error e) {
                rollbackRest(groupedStatus, i + 1, activated, e);
                throw e;
            }
        }
        if (activated) {
            TransactionSynchronizationManager.clear();
        }
    }

    /**
     * Az összes tranzakció visszagörgetése.
     *
     * @param status tranzakció-állapot leíró objektum
     */
    @Override
    public void rollback(TransactionStatus status) {
        GroupedTransactionStatus groupedStatus = (GroupedTransactionStatus) status;
        // Rollback also runs first to last, not in reverse order.
        boolean activated = false;
        for (int i = 0; i < managers.length; i++) {
            activated |= activateSynchronization();
            try {
                managers[i].rollback(groupedStatus.get(i));
            } catch (RuntimeException | Error e) {
                rollbackRest(groupedStatus, i + 1, activated, e);
                throw e;
            }
        }
        if (activated) {
            TransactionSynchronizationManager.clear();
        }
    }

    // Ha egy menedzser commit()/rollback() hívása hibát dob, a 'from' indextől kezdve a többi
    // tranzakciót visszagörgeti, hogy egyik se maradjon nyitva, a szálhoz kötve. Az itt dobott
    // hibák az eredeti hibához kerülnek. Végül lezárja az itt indult szinkronizációt.
    private void rollbackRest(GroupedTransactionStatus groupedStatus, int from, boolean activated, Throwable cause) {
        for (int i = from; i < managers.length; i++) {
            activated |= activateSynchronization();
            try {
                managers[i].rollback(groupedStatus.get(i));
            } catch (RuntimeException | Error e) {
                cause.addSuppressed(e);
            }
        }
        if (activated) {
            TransactionSynchronizationManager.clear();
        }
    }

    // Egy előző menedzser commit()/rollback() hívása lezárhatja a szinkronizációt,
    // ezért a következő menedzser hívása előtt szükség esetén újra inicializáljuk.
    // Visszaadja, hogy itt indult-e szinkronizáció: ezt az utolsó menedzser után
    // a commit()/rollback() zárja le, a csoport előtt már aktív szinkronizáció aktív marad.
    private boolean activateSynchronization() {
        // The check is needed because initSynchronization throws IllegalStateException when
        // synchronization is already active.
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.initSynchronization();
            return true;
        }
        return false;
    }

}
