/*
 * Lets callers save a work spec's tag rows without depending on a concrete DAO.
 */
package app.work;

import androidx.work.impl.model.WorkTag;

/**
 * Where a work spec's tags are stored.
 */
public interface WorkTagStore {
    void insert(WorkTag workTag);
}
