package com.adapter;

public class ChatDetailsAdapter {
}
