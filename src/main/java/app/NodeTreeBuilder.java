/*
 * Builds a flat list of ValueNode objects in a NodeDocument from a stream of NodeValueSink calls.
 * push creates a node of the given class, saves the previous current node on a stack and appends
 * the new node to document.entries; pop returns to the saved node. Text calls go through
 * current(), which can fall back to a default node, while the typed put calls write straight to
 * currentNode.
 */
package app;

import java.util.Stack;

public abstract class NodeTreeBuilder implements NodeValueSink {
      /**
       * Saved enclosing nodes; the top one is the node that pop makes current again.
       */
      private final Stack<ValueNode> stack = new Stack<>();
      private NodeDocument document;
      public ValueNode currentNode;
      private ValueNode root;

      public NodeTreeBuilder(NodeDocument document, ValueNode root) {
            this.document = document;
            this.root = root;
      }

      @Override
      public final void pop() {
            // Popping with an empty stack leaves no current node, so put calls have nothing to
            // write to until the next push.
            this.currentNode = this.stack.empty() ? null : (ValueNode)this.stack.pop();
      }

      protected final void push(Class<? extends ValueNode> cls) {
            try {
                  // Reflection needs an accessible no-argument constructor; either failure is
                  // rethrown unchecked.
                  ValueNode node = (ValueNode)cls.newInstance();
                  if (this.currentNode != null) {
                        this.stack.push(this.currentNode);
                  } else if (this.root != null) {
                        this.root = null;
                  }
                  this.currentNode = node;
                  // Each node is appended to the document in creation order, whatever its nesting;
                  // the stack only tracks which node is current.
                  this.document.entries.add(node);
            } catch (InstantiationException e) {
                  throw new RuntimeException(e);
            } catch (IllegalAccessException e2) {
                  throw new RuntimeException(e2);
            }
      }

      @Override
      public final void addText2(String str) {
            current().texts.add(str);
      }

      @Override
      public final void addText(String str) {
            current().texts.add(str);
      }

      // Falls back to an existing default node, creating one if there is none
      public final ValueNode current() {
            ValueNode node = this.currentNode;
            if (node != null) {
                  return node;
            }
            // A default node found here is returned but not made current, so each call searches
            // again. Only when none exists is one pushed, and that one stays current.
            ValueNode defaultNode = this.document.findByType(DefaultNode.class);
            if (defaultNode != null) {
                  return defaultNode;
            }
            push(DefaultNode.class);
            return this.currentNode;
      }

      @Override
      public final void putBytes(int id, byte[] values) {
            // The put methods need a node made current by push; unlike the text methods, they do
            // not fall back to a default node.
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putBundle(int id, BundleValue value) {
            this.currentNode.setValue(id, value);
      }

      @Override
      public final void putParam(int id, ParamValue value) {
            this.currentNode.setValue(id, value);
      }

      @Override
      public final void putParams(int id, ParamValue[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putFloat(int id, float value) {
            this.currentNode.setValue(id, Float.valueOf(value));
      }

      @Override
      public final void putFloats(int id, float[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putDouble(int id, double value) {
            this.currentNode.setValue(id, Double.valueOf(value));
      }

      @Override
      public final void putDoubles(int id, double[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putByte(int id, byte value) {
            // byte, short and int values are all boxed as Integer, so putByte(id, (byte) -3)
            // stores Integer -3. Float, double and long values keep their own box types, and
            // arrays are stored as given.
            this.currentNode.setValue(id, Integer.valueOf(value));
      }

      @Override
      public final void putByteArray(int id, byte[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putShort(int id, short value) {
            this.currentNode.setValue(id, Integer.valueOf(value));
      }

      @Override
      public final void putShorts(int id, short[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putInt(int id, int value) {
            this.currentNode.setValue(id, Integer.valueOf(value));
      }

      @Override
      public final void putShortArray(int id, short[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putIntValue(int id, int value) {
            this.currentNode.setValue(id, Integer.valueOf(value));
      }

      @Override
      public final void putInts(int id, int[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putInteger(int id, int value) {
            this.currentNode.setValue(id, Integer.valueOf(value));
      }

      @Override
      public final void putIntArray(int id, int[] values) {
            this.currentNode.setValue(id, values);
      }

      @Override
      public final void putLong(int id, long value) {
            this.currentNode.setValue(id, Long.valueOf(value));
      }

      @Override
      public final void putLongs(int id, long[] values) {
            this.currentNode.setValue(id, values);
      }
}
