/*
 * Event value pairing a client id, which is passed to the base class, with a collection. Both
 * fields are final.
 */
package com.daldetec.v2.events;

import com.daldetec.v2.models.Collection;

public class CollectionFileUploadedEvent extends AbstractFileUploadEvent {

    public final Collection collection;

    public CollectionFileUploadedEvent(String clientId, Collection collection)
    {
        super(clientId);
        this.collection = collection;
    }
}
