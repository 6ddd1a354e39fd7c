/*
 * Keeps key-value pairs in a HashMap index for lookup by key and in a circular ring of nodes for
 * order. Every change updates both, so each key in the index has exactly one node in the ring. All
 * public methods except elements are synchronized on the map, and the enumerator that elements
 * returns locks the map for each step. When deciding whether a put changed anything, values are
 * compared by reference, not by equals.
 */
package com.welderel.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Ordered map built on a circular doubly linked list with a sentinel header, plus a HashMap for
 * lookup. put and touch place a key at header.next, which removeNewest takes; putFirst places it
 * at header.prev, which removeOldest takes.
 */
public class LinkedMap
{
	protected static final class Node
	{
		protected Object key;
		protected Object value;
		protected Node next;
		protected Node prev;

		public Node(Object key, Object value, Node next, Node prev)
		{
			this.key = key;
			this.value = value;
			this.next = next;
			this.prev = prev;
		}
	}

	/**
	 * Sentinel that never holds a key; in an empty map, header.next and header.prev both point
	 * back to header.
	 */
	private final Node header = new Node(null, null, null, null);
	private final HashMap index;

	public LinkedMap()
	{
		header.prev = header;
		header.next = header;
		index = new HashMap();
	}

	/**
	 * Unlinks node and relinks it directly after toNode. Returns false and changes nothing when
	 * node is null, is toNode, or already sits right after toNode.
	 */
	private synchronized boolean moveNode(Node node, Node toNode)
	{
		if ((node != null) && (node.prev != toNode) && (node != toNode))
		{
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.prev = toNode;
			node.next = toNode.next;
			toNode.next = node;
			node.next.prev = node;

			return true;
		}

		return false;
	}

	/**
	 * Mirror of moveNode that relinks node directly before beforeNode, with the same false cases.
	 */
	private synchronized boolean moveBefore(Node node, Node beforeNode)
	{
		if ((node != null) && (node.next != beforeNode) && (node != beforeNode))
		{
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.prev = beforeNode.prev;
			node.next = beforeNode;
			node.prev.next = node;
			node.next.prev = node;

			return true;
		}

		return false;
	}

	private synchronized Node getNode(Object key)
	{
		return (Node)index.get(key);
	}

	private final Enumeration createEnumerator(final boolean key)
	{
		synchronized (this)
		{
			return new Enumeration()
			{
				// The size is captured at creation. Enumeration stops after that many steps or at
				// the last node, whichever comes first. elements() passes false, so it yields values.
				private final int size = size();
				private Node current = header;
				private int index = 0;

				@Override
				public boolean hasMoreElements()
				{
					synchronized (LinkedMap.this)
					{
						return ((current != header.prev) && (index < size));
					}
				}

				@Override
				public Object nextElement()
				{
					synchronized (LinkedMap.this)
					{
						// Once exhausted, this returns null rather than throwing.
						if ((current == header.prev) || (index >= size))
						{
							return null;
						}

						++index;
						current = current.next;

							return (key ? current.key : current.value);
					}
				}
			};
		}
	}

	private synchronized boolean moveNodeFor(Object key, Node toNode)
	{
		return moveNode((Node)index.get(key), toNode);
	}

	/**
	 * Adds a new node after toNode, or moves an existing node there and stores the value. Returns
	 * false only when the key was already in place and held the same value object. For example,
	 * calling put(k, v) twice in a row returns true and then false.
	 */
	private synchronized boolean insertAfter(Object key, Object value, Node toNode)
	{
		Node node = (Node)index.get(key);
		boolean modified = true;

		if (node == null)
		{
			node = new Node(key, value, toNode.next, toNode);
			index.put(key, node);
			node.prev.next = node;
			node.next.prev = node;
		}
		else
		{
			boolean moved = moveNode(node, toNode);

			if (node.value != value)
			{
				node.value = value;
			}
			else
			{
				modified = moved;
			}
		}

		return modified;
	}

	/**
	 * Same contract as insertAfter, except the node is placed just before beforeNode.
	 */
	private synchronized boolean insertBefore(Object key, Object value, Node beforeNode)
	{
		Node node = (Node)index.get(key);
		boolean modified = true;

		if (node == null)
		{
			node = new Node(key, value, beforeNode, beforeNode.prev);
			index.put(key, node);
			node.prev.next = node;
			node.next.prev = node;
		}
		else
		{
			boolean moved = moveBefore(node, beforeNode);

			if (node.value != value)
			{
				node.value = value;
			}
			else
			{
				modified = moved;
			}
		}

		return modified;
	}

	/**
	 * Refuses null and the header, so removeOldest and removeNewest on an empty map return null
	 * instead of unlinking the sentinel. Nulling the node's fields drops its references.
	 */
	private synchronized Object unlink(Node value)
	{
		Object object;
		Node node = value;

		if ((node != null) && (node != header))
		{
			index.remove(node.key);
			object = node.value;
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.prev = null;
			node.next = null;
			node.key = null;
			node.value = null;

			return object;
		}

		return null;
	}

	public synchronized void clear()
	{
		// The index is cleared first. Each node's links are then cut, and finally the header is
		// reset to point at itself.
		Node node = header.next;
		Node temp;

		index.clear();

		while (node != header)
		{
			temp = node.next;
			node.prev = null;
			node.next = null;
			node.key = null;
			node.value = null;

			node = temp;
		}

		header.next = header;
		header.prev = header;
	}

	public synchronized boolean containsKey(Object key)
	{
		return getNode(key) != null;
	}

	public synchronized Object get(Object key)
	{
		Node node = getNode(key);

		return node != null ? node.value : null;
	}

	/**
	 * Returns null, not an empty list, when the map is empty. Otherwise keys run from header.next
	 * to header.prev, with the most recently put key first.
	 */
	public synchronized ArrayList keys()
	{
		Node node = header.next;
		ArrayList list = null;

		if (node != header)
		{
			list = new ArrayList();

			while (node != header)
			{
				list.add(node.key);

				node = node.next;
			}
		}

		return list;
	}

	public synchronized boolean isEmpty()
	{
		return size() == 0;
	}

	public Enumeration elements()
	{
		return createEnumerator(false);
	}

	/**
	 * Returns false when the key is absent or is already at the newest end.
	 */
	public synchronized boolean touch(Object key)
	{
		return moveNodeFor(key, header);
	}

	public synchronized boolean put(Object key, Object value)
	{
		return insertAfter(key, value, header);
	}

	public synchronized boolean putFirst(Object key, Object value)
	{
		return insertBefore(key, value, header);
	}

	public synchronized Object removeKey(Object key)
	{
		return unlink(getNode(key));
	}

	/**
	 * Removes the entry only when the stored value is the same object as value. An equal but
	 * distinct object leaves the entry in place.
	 */
	public synchronized boolean removeIfValue(Object key, Object value)
	{
		Node node = getNode(key);

		if (node != null)
		{
			if (node.value == value)
			{
				unlink(node);

				return true;
			}
		}

		return false;
	}

	public synchronized Object removeOldest()
	{
		return unlink(header.prev);
	}

	public synchronized Object removeNewest()
	{
		return unlink(header.next);
	}

	/**
	 * An absent key is added at the oldest end through putFirst. A present key keeps its position
	 * and only its value changes. Returns false when the same object is already stored.
	 */
	public synchronized boolean replace(Object key, Object value)
	{
		Node node = getNode(key);

		if (node == null)
		{
			return putFirst(key, value);
		}
		else if (node.value == value)
		{
			return false;
		}
		else
		{
			node.value = value;

			return true;
		}
	}

	/**
	 * Counts the index, which has one entry per node in the ring.
	 */
	public synchronized int size()
	{
		return index.size();
	}
}
