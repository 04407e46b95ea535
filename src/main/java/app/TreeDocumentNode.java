/*
 * Wraps one document URI inside a Storage Access Framework tree and exposes it as a document node.
 * Name and directory checks are passed to DocumentQueries on each call. Creating a child asks the
 * content resolver for a new document under this URI. Listing queries the tree's child-documents
 * URI for ids, and each id becomes a child node that shares the same context and has this node as
 * its parent.
 */
package app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

final class TreeDocumentNode extends DocumentNode {
    private Context context;
    private Uri treeUri;

    TreeDocumentNode(DocumentNode parent,
            Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.treeUri = uri;
    }

    @Override // app.DocumentNode
    public final DocumentNode createChildDocument(String mimeType,
            String displayName) {
        // Gives null instead of a node when the provider refuses the creation, because
        // createDocument swallows every exception.
        Uri createDocument = createDocument(this.context, this.treeUri, mimeType, displayName);
        if (createDocument == null) {
            return null;
        }
        return new TreeDocumentNode(this, this.context, createDocument);
    }

    private static Uri createDocument(Context context, Uri uri, String mimeType,
            String displayName) {
        try {
            return DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType,
                    displayName);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override // app.DocumentNode
    public final Uri getUri() {
        return this.treeUri;
    }

    @Override // app.DocumentNode
    public final String getName() {
        return DocumentQueries.getName(this.context, this.treeUri);
    }

    @Override // app.DocumentNode
    public final boolean isDirectory() {
        return DocumentQueries.isDirectory(this.context, this.treeUri);
    }

    @Override // app.DocumentNode
    public final DocumentNode[] listChildren() {
        ContentResolver contentResolver = this.context.getContentResolver();
        Uri uri = this.treeUri;
        Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(
                uri, DocumentsContract.getDocumentId(uri));
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // Only the document_id column is requested; each id is turned back into a full
            // document URI under the same tree.
            cursor = contentResolver.query(buildChildDocumentsUriUsingTree,
                    new String[] { "document_id" }, null, null, null);
            while (cursor.moveToNext()) {
                arrayList.add(
                        DocumentsContract.buildDocumentUriUsingTree(this.treeUri, cursor.getString(0)));
            }
        } catch (Exception ignored) {
        } catch (Throwable throwable) {
            // A throwable that is not an Exception closes the cursor and is rethrown, while
            // ordinary exceptions stop the listing early and keep the children read so far.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception ignoredClose) {
                }
            }
            throw throwable;
        }
        // Closing here covers normal completion and the swallowed exceptions, including a null
        // cursor that failed at moveToNext.
        if (cursor != null) {
            cursor.close();
        }
        Uri[] uris = (Uri[]) arrayList.toArray(new Uri[arrayList.size()]);
        DocumentNode[] children =
                new DocumentNode[uris.length];
        for (int i = 0; i < uris.length; i++) {
            children[i] = new TreeDocumentNode(this,
                    this.context, uris[i]);
        }
        return children;
    }
}
