/*
 * Watches a fixed list of content items and tells a listener when all of them have reached a
 * required ready state, and again when any of them falls back below it. Each item is kept in
 * either a pending or a ready set by comparing the ordinal of its current ReadyState with the
 * threshold's ordinal. The handler registers itself on every item's lifecycle delegate, so state
 * changes arrive through onDispatch. Show and hide calls alternate, because updateContentShown
 * emits one only when the emptiness of the pending set disagrees with the last call it made.
 * Disabling detaches the handler and drops both sets until it is re-enabled.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IOverlayView;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent>
{

   public interface ContentReadyListener
   {
      void onShowContent(Object key);

      void onHideContent(Object key);
   }

   private final Object _key;
   private final ContentReadyListener _listener;
   private final List<IContent> _contentList;
   private final Set<IContent> _pendingContent = new HashSet<IContent>();
   private final Set<IContent> _readyContent = new HashSet<IContent>();
   private final IContentLifecycle.ReadyState _readyState;
   /**
    * Readiness is an ordinal comparison, so it depends on the declaration order of ReadyState.
    * With a threshold at ordinal 2, an item at ordinal 3 counts as ready and one at ordinal 1 as
    * pending.
    */
   private final int _readyStateOrdinal;
   private boolean _enabled = true;
   private final ThreadUtils _threadUtils;

   /**
    * setEnabled does not reset this flag, so re-enabling after a show does not repeat
    * onShowContent unless a hide came in between.
    */
   private boolean _contentShown = false;

   public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener,
                              IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils)
   {
      _threadUtils = threadUtils;
      _key = key;
      _listener = listener;
      _contentList = contentList;
      _readyState = readyState;
      _readyStateOrdinal = readyState.ordinal();

      for (IContent content : contentList)
      {
         if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
         {
            _readyContent.add(content);
         }
         else
         {
            _pendingContent.add(content);
         }

         content.getLifecycleDelegate().addReadyToDisplayHandler(this);
      }

      // With an empty list the pending set is empty, so onShowContent fires straight from the
      // constructor, on whatever thread builds the handler.
      updateContentShown();
   }

   public void setEnabled(boolean enabled)
   {
      if (_enabled != enabled)
      {
         _enabled = enabled;

         for (IContent content : _contentList)
         {
            if (_enabled)
            {
               if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
               {
                  _readyContent.add(content);
                  _pendingContent.remove(content);
               }
               else
               {
                  _pendingContent.add(content);
                  _readyContent.remove(content);
               }

               // Registration is repeated on every item because disabling removed this handler
               // from each delegate.
               content.getLifecycleDelegate().addReadyToDisplayHandler(this);
            }
            else
            {
               content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
               _pendingContent.clear();
               _readyContent.clear();
            }
         }

         // Only the enabled branch refreshes the shown state, so disabling leaves the listener's
         // last show or hide in place.
         if (_enabled)
         {
            updateContentShown();
         }
      }
   }

   @Override
   public void onDispatch(final IContent data)
   {
      // dispatch everything on ui thread
      if (!_threadUtils.isMainThread())
      {
         // Reposts the same call to the UI thread and returns, so the set updates and listener
         // callbacks below run only on the main thread. The _enabled check happens when the
         // reposted call runs, not when it was queued.
         _threadUtils.runOnUiThread(new Runnable()
         {
            @Override
            public void run()
            {
               onDispatch(data);
            }
         });
         return;
      }

      if (_enabled)
      {
         IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();

         if (readyState.ordinal() >= _readyStateOrdinal)
         {
            _readyContent.add(data);
            _pendingContent.remove(data);
         }
         else
         {
            _pendingContent.add(data);
            _readyContent.remove(data);
         }

         DpsLog.v(
               DpsLogCategory.FOLIO_VIEW,
               "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
               _key,
               readyState,
               _readyState,
               _pendingContent.size(),
               _readyContent.size(),
               data.getClass().getSimpleName(),
               data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null
         );

         updateContentShown();
      }
   }

   private void updateContentShown()
   {
      if (_pendingContent.isEmpty())
      {
         if (!_contentShown)
         {
            _contentShown = true;
            _listener.onShowContent(_key);
         }
      }
      else if (_contentShown)
      {
         _contentShown = false;
         _listener.onHideContent(_key);
      }
   }
}
