/*
 * Binder that carries a ChatServiceInterface given at construction and returns it from getService.
 */
package com.fb.service.chat;

import android.os.Binder;

public class ChatServiceBinder extends Binder
{

    ChatServiceInterface service;

  public ChatServiceBinder(ChatServiceInterface service) {
    this.service = service;
  }

  public ChatServiceInterface getService()
  {
    return service;
  }

}
